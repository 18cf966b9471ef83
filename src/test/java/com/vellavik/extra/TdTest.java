/*
 * Checks that TdRegister records "register" plus its profileId with TalkingData, and records
 * nothing when profileId is missing.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertEquals;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.List;

import org.junit.Test;

public class TdTest extends UnityCase {
    @Test
    public void registrationIsRecorded() {
        send("TdRegister", "{\"profileId\":\"p1\"}");
        assertEquals(List.of("register p1"), TalkingDataSDK.events);
    }

    @Test
    public void registrationWithoutProfileIdRecordsNothing() {
        send("TdRegister", "{}");
        assertEquals(List.of(), TalkingDataSDK.events);
    }
}
