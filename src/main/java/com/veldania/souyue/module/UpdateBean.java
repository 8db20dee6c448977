package com.veldania.souyue.module;

/**
 * A released app version as the live module hands it over (read with Gson): its version name,
 * the oldest version that may stay, versions that may not stay, and the package's URL.
 */
public class UpdateBean {

    private String version;
    private String minVersion;
    private String[] disable;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String[] getDisable() {
        return disable;
    }

    public String getUrl() {
        return url;
    }
}
