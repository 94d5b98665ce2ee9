/*
 * Bundles a URL list, a relative path and a parameter string; the constructor stores the given
 * references unchanged.
 */
package com.evvitia.cut.request;

import java.util.List;

public class SdkUpdParams {

    public List<String> urls;
    public String relativePath;
    public String paramsData;

    public SdkUpdParams(List<String> urls, String relativePath, String paramsData) {
        this.urls = urls;
        this.relativePath = relativePath;
        this.paramsData = paramsData;
    }
}
