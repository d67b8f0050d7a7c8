/*
 * ButterKnife binding that looks up the title and script edit boxes in the inflated view and
 * assigns them to the fragment's fields; unbind clears them again.
 */
package com.sg.zalvalix.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class ScriptFragment_ViewBinding implements Unbinder {
    private ScriptFragment target;

    public ScriptFragment_ViewBinding(ScriptFragment target, View source) {
        this.target = target;

        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", AppCompatEditText.class);
        target.edtScript = Utils.findRequiredViewAsType(source, R.id.edtScript, "field 'edtScript'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        ScriptFragment target = this.target;
        // A second unbind throws, since the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtTitle = null;
        target.edtScript = null;
    }
}
