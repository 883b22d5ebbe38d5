/*
 * Fetch result that adds the module's current ModuleInfo to the base fields.
 */
package com.bribetix.eva;

public class FetchResponseBean extends BaseResponseBean {

    public ModuleInfo moduleInfo;

}
