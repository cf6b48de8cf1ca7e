/*
 * Plain holder for server configuration fields; ConfigModel copies minuteCoins and shareMessage
 * from it into the app config.
 */
package com.ixtatix.platform.data.agora;

public class ConfigItem {
    public String shareUrl;
    public String welcomeMessage;
    public String shareMessage;
    public int connectDelays;
    public int nextTime;
    public int nextMatchTime;
    public String policy;
    public String services;
    public int minuteCoins;
}
