// Stand-in for the maker's shared module (privacy consent model), written for this app.
package com.common.module.model;

public class Consent {
}
