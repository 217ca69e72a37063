package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Jobs 4-5 and 7: the OTP is asked for, verified, the profile stored and the device registered. */
public class SignInTest extends TestSupport {

    private static SharedPreferences db() {
        return context().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
    }

    private static SharedPreferences zone() {
        return context().getSharedPreferences("schoolzone", Context.MODE_PRIVATE);
    }

    private static JsonObject device(String field, String value) {
        for (JsonObject row : server.rows("devices")) {
            if (row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void parentSignsInWithTheOtpAndOpensTheParentHome() throws Exception {
        Intent home = signInParent();

        assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(zone().getBoolean("alreadyRegistered", false));
        assertEquals("1", zone().getString("user_id", ""));
        assertEquals("Riverside International School", zone().getString("school_name", ""));
        assertEquals("1", db().getString("StudentID", ""));
        assertTrue(db().getString("ParentProfile", "").contains("\"Noah\""));
        JsonObject device = device("parentid", "1");
        assertEquals("1", device.get("schoolId").getAsString());
        assertEquals(PARENT_MOBILE, device.get("usermobile").getAsString());
    }

    @Test
    public void teacherSignsInWithTheOtpAndOpensTheClassRoom() throws Exception {
        Intent home = signInTeacher();

        assertEquals(ClassRoomActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", db().getString("TeacherID", ""));
        assertEquals("Sarah", db().getString("FirstName", ""));
        assertTrue(db().getString("TeacherProfile", "").contains("\"Teachers\""));
        assertEquals("1", device("teacherid", "1").get("schoolId").getAsString());
    }
}
