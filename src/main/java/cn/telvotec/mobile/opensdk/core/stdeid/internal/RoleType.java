/*
 * Roles that verifyPin and changePin take; only the user role exists.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum RoleType {
    TEID_ROLE_USER
}
