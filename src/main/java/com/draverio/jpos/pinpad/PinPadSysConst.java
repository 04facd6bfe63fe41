/*
 * Names PIN pad system strings; beginEFTTransaction accepts only M/S and DUKPT, compared after
 * upper-casing the caller's value.
 */
package com.draverio.jpos.pinpad;

public interface PinPadSysConst
{
    public static final String PPAD_SYS_MS = "M/S";
    public static final String PPAD_SYS_DUKPT = "DUKPT";
    public static final String PPAD_SYS_APACS40 = "APACS40";
    public static final String PPAD_SYS_AS2805 = "AS2805";
    public static final String PPAD_SYS_HGEPOS = "HGEPOS";
    public static final String PPAD_SYS_JDEBIT2 = "JDEBIT2";
}
