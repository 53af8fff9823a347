/*
 * Holds a custom permission name string as a compile-time constant.
 */
package cn.nordalor.ui;

public final class Manifest
{
    public static final class permission
    {
        public static final String SENDMAIL = "oem.permission.SENDMAIL";
    }
}
