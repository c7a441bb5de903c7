/*
 * Holds three integer identifiers as public, mutable, per-instance fields.
 */
package com.elralio.id;

public class AppId {
    public  int APP_ID = 505;
    public  int VER_ID = 2;
    public  int CHANNEL_ID = 6003;
}
