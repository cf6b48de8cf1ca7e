// Stand-in for the Pgyer SDK's CheckSoftModel: the newer build a version check found.
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private final String buildVersion;
    private final String buildVersionNo;
    private final String buildUpdateDescription;
    private final String downloadURL;
    private final boolean needForceUpdate;
    private final boolean buildHaveNewVersion;

    public CheckSoftModel(String buildVersion, String buildVersionNo, String buildUpdateDescription,
                          String downloadURL, boolean needForceUpdate, boolean buildHaveNewVersion) {
        this.buildVersion = buildVersion;
        this.buildVersionNo = buildVersionNo;
        this.buildUpdateDescription = buildUpdateDescription;
        this.downloadURL = downloadURL;
        this.needForceUpdate = needForceUpdate;
        this.buildHaveNewVersion = buildHaveNewVersion;
    }

    /** The version name, e.g. "1.5.0". */
    public String getBuildVersion() {
        return buildVersion;
    }

    /** The version code, as text. */
    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public boolean isBuildHaveNewVersion() {
        return buildHaveNewVersion;
    }
}
