/*
 * Holds the latest version's id, release notes, download address and forced-update flag.
 */
package com.hvjo.model;

/**
 * 配置 "version_message_info" 的内容: 最新版本
 */
public class VersionInfo {
    private String versionId;
    private String versionBody;
    private String downloadUrl;
    /**
     * A boxed Boolean: null when the value is absent, which is distinct from false.
     */
    private Boolean mustUpdate;

    public String getVersionId() { return versionId; }
    public void setVersionId(String versionId) { this.versionId = versionId; }
    public String getVersionBody() { return versionBody; }
    public void setVersionBody(String versionBody) { this.versionBody = versionBody; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public Boolean getMustUpdate() { return mustUpdate; }
    public void setMustUpdate(Boolean mustUpdate) { this.mustUpdate = mustUpdate; }
}
