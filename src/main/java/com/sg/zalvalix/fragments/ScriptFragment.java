/*
 * Lets the user write or edit a project's title and script and save them to the project database.
 * setup reads the project id from the arguments and, for an existing project, loads its text on a
 * background task behind a wait dialog. The fields title and script hold the last loaded or saved
 * text, and a text watcher compares the edit boxes with them to switch the activity's save button.
 * onAction inserts a new project or updates the current one, while onIndexSelected and
 * onScriptTextLoaded replace the shown text from outside.
 */
package com.sg.zalvalix.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.ScriptRecordAndTakeActivity;
import com.sg.zalvalix.callbacks.IndexCallback;
import com.sg.zalvalix.callbacks.SimpleCallback;
import com.sg.zalvalix.callbacks.TextIntListener;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.log.Logger;

/**
 * Edits one project's title and script. Saving comes through onAction, and text pushed by the
 * activity comes through onScriptTextLoaded.
 */
public class ScriptFragment extends Fragment implements TextIntListener, SimpleCallback {
    @BindView(R.id.edtTitle)
    public AppCompatEditText edtTitle;

    @BindView(R.id.edtScript)
    public AppCompatEditText edtScript;

    /**
     * Baseline for change detection: the last text loaded or saved, not what is currently typed.
     */
    private String title = "";
    private String script = "";

    private ProjectDatabaseHelper dbHelper;
    private ScriptRecordAndTakeActivity activity;
    private IndexCallback listener;
    private TakesFragment takesFragment;
    AlertDialog.Builder dialogBuilder;
    AlertDialog progressDialog;
    private AsyncTask loadTask;
    /**
     * Zero means the project has not been saved yet; onAction inserts it and stores the new id
     * here.
     */
    public int projectId;
    Toast toast;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Save is enabled when either box differs from the baseline, so typing the text back
            // to its saved value disables it again.
            if (!edtTitle.getText().toString().equals(title) || !edtScript.getText().toString().equals(script)) {
                activity.setSaveTextActive(true);
            } else {
                activity.setSaveTextActive(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must be an IndexCallback, because onAction tells it the id of a
            // newly inserted project.
            this.listener = (IndexCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IndexCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_script, container, false);
        // Views must be bound before setup, since setup attaches watchers to them and the load
        // task fills them.
        ButterKnife.bind(this, root);
        setup();
        ((ScriptRecordAndTakeActivity) getActivity()).setSaveCallback(this);
        ((ScriptRecordAndTakeActivity) getActivity()).setScriptDataListener(this);
        return root;
    }

    /**
     * Order matters: activity is needed by the load dialog, and readArguments must set projectId
     * before startLoadTask checks it.
     */
    private void setup() {
        dbHelper = new ProjectDatabaseHelper(getActivity());
        activity = (ScriptRecordAndTakeActivity) getActivity();
        takesFragment = new TakesFragment();
        AppUtils.prepareActivity(activity);
        readArguments();
        startLoadTask();
        bindTextWatchers();
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // A missing id also reads as 0, which treats the screen as a new project.
            projectId = bundle.getInt("projectId", 0);
        } else {
            Logger.log("projectId", "nothing received");
        }
    }

    private void startLoadTask() {
        if (projectId != 0) {
            // Only saved projects have text to load; the empty array becomes doInBackground's
            // parameters.
            loadTask = new LoadScriptTask().execute(new String[0]);
        }
    }

    private void bindTextWatchers() {
        edtTitle.addTextChangedListener(textWatcher); //binding textwatcher to the edittexts
        edtScript.addTextChangedListener(textWatcher);
    }

    /**
     * Runs on the background thread, so it only fills the baseline fields; applyScript copies them
     * into the views on the main thread.
     */
    private void loadScriptFromDb() { // this function get data from the sqlite db
        Logger.log("projectId_q_script_start", projectId + "");
        ProjectScript project = dbHelper.getProject(projectId);
        this.title = project.getTitle();
        this.script = project.getScript();
    }


    @Override
    public void onAction() {
        if (projectId == 0) {// this is for a new project
            // A new project with both boxes blank is saved with the default title and script
            // instead of being rejected.
            if (edtTitle.getText().toString().trim().isEmpty() && edtScript.getText().toString().trim().isEmpty()) {
                title = getString(R.string.default_title);
                script = getString(R.string.default_script);
            } else {
                // With only one box filled, the other is rejected: for example title "  " and
                // script "hello" trims the title to empty and shows the title toast without
                // saving.
                title = edtTitle.getText().toString().trim();
                script = edtScript.getText().toString().trim();

                if (title.length() == 0 || edtTitle.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "Title can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                } else if (script.length() == 0 || edtScript.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "Script can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Shows the trimmed or default text that is about to be stored.
            edtTitle.setText(title);
            edtScript.setText(script);
            dbHelper.insertProject(new ProjectScript(title, script));
            // The id is read back after insertion because the new ProjectScript is built without
            // one.
            projectId = dbHelper.getLastProjectId();
            activity.projectId = projectId;
            // notify the activity of the new project id
            listener.onIndexChanged(activity.projectId);
            activity.setSaveTextActive(false);
            Logger.log("takesFragment.projectId", takesFragment.projectId + "");
        } else {  // this is for an existing project
            // Trimmed text becomes the new baseline, so the watcher now compares against what was
            // saved.
            title = edtTitle.getText().toString().trim();
            script = edtScript.getText().toString().trim();

            if (title.length() == 0 || edtTitle.getText().toString().trim().equals("")) {
                Toast.makeText(activity, "Title can't be empty", Toast.LENGTH_SHORT).show();
                return;
            } else if (script.length() == 0 || edtScript.getText().toString().trim().equals("")) {
                Toast.makeText(activity, "Script can't be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            dbHelper.updateProject(new ProjectScript(projectId, title, script));
            Toast.makeText(getContext(), "Your Data has been updated", Toast.LENGTH_SHORT).show();
            activity.setSaveTextActive(false);
        }
    }

    @Override
    public void onIndexSelected(int index) {
        projectId = index;
        Logger.log("qwqwcript", projectId + "");
        ProjectScript dbProject = dbHelper.getProject(projectId);

        // setText fires the watcher while the baseline still holds the old text, which can enable
        // save; the explicit false at the end overrides that.
        edtTitle.setText(dbProject.getTitle());
        edtScript.setText(dbProject.getScript());
        this.title = dbProject.getTitle();
        this.script = dbProject.getScript();

        activity.setSaveTextActive(false);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    //    inteface call back from activity to fragment
    @Override
    public void onScriptTextLoaded(String text) {
        Logger.log("qwqw", "Called" + " " + text);

        // Blank text only shows a centred toast and leaves both boxes unchanged.
        if (text.trim().equals("")) {
            toast = Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // A default title is filled in only when the title box is blank, while the script box
            // is always replaced. The baseline is left as is, so the watcher enables save for the
            // new text.
            if (edtTitle.getText().toString().trim().length() == 0) {
                title = getString(R.string.default_title);
                edtTitle.setText(title);
            }
            edtScript.setText(text);
        }
    }

    /**
     * doInBackground and onPostExecute forward to loadScript and applyScript. The dialog shown in
     * onPreExecute is dismissed in applyScript, or in onDestroy when the task is cancelled.
     */
    public class LoadScriptTask extends AsyncTask {

        protected void applyScript(String result) {
            super.onPostExecute(result);
            // Both boxes end equal to the baseline just loaded, so the watcher leaves save
            // inactive.
            edtTitle.setText(title);
            edtScript.setText(script);
            progressDialog.dismiss();
        }

        protected String loadScript(String... params) {
            loadScriptFromDb();
            // The result is unused; applyScript reads the fields filled by loadScriptFromDb.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; the user cannot cancel the dialog, so
            // only applyScript or onDestroy closes it.
            dialogBuilder = new AlertDialog.Builder(activity);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_progress_wait, null);
            AppCompatTextView tvProgressMessage = dialogView.findViewById(R.id.tvProgressMessage);
            tvProgressMessage.setText(R.string.loding_data);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            progressDialog = dialogBuilder.create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadScript((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyScript((String) result);
        }

    }

    /**
     * Cancelling a running task means its onPostExecute is not delivered after the fragment is
     * destroyed, so its wait dialog is dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            progressDialog.dismiss();
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
