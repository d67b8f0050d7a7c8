// Stand-in for the maker's shared module (consent selection reply model), written for this app.
package com.common.module.model;

public class ConsentResponse {
}
