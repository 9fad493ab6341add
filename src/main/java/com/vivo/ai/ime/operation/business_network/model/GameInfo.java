/*
 * Immutable record of a game's numeric id, display name, package name and last modification time.
 * The constructor fills it, and the getters read it.
 */
package com.vivo.ai.ime.operation.business_network.model;

public class GameInfo {
    private int id;
    private long modifyTime;
    private String gameName;
    private String packageName;

    public GameInfo(int id, String gameName, String packageName, long modifyTime) {
        this.id = id;
        this.gameName = gameName;
        this.packageName = packageName;
        this.modifyTime = modifyTime;
    }

    /**
     * Leaves packageName out of the text and wraps id in single quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", modifyTime=" + modifyTime +
                ", gameName=" + gameName +
                '}';
    }

    public String getGameName() {
        return gameName;
    }

    public int getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPackageName() {
        return packageName;
    }
}
