// Stand-in for AppUpdater's Update.
package com.github.javiersantos.appupdater.objects;

/**
 * Keeps only the latest version string it is built with.
 */
public class Update {

    private final String ultimaVersion;

    public Update(String ultimaVersion) {
        this.ultimaVersion = ultimaVersion;
    }

    public String getLatestVersion() {
        return ultimaVersion;
    }
}
