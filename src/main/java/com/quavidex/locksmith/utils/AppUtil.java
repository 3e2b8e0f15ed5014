package com.quavidex.locksmith.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;

import com.quavidex.locksmith.LockSmithApplication;

import java.io.ByteArrayOutputStream;

/**
 * 应用版本、通讯录联系人与位图转换
 */
public class AppUtil {

    /**
     * @return the app's versionName from its manifest, or "" when it can't be read
     */
    public static String getVersion() {
        Context context = LockSmithApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the contact that the cursor stands on (a row of ContactsContract.Contacts, as the
     * contact picker returns it) and looks up its first phone number.
     *
     * @return {phone, name}; phone is null when the contact has no number
     */
    public static String[] getContactPhone(Cursor cursor, Activity activity) {
        String[] contact = new String[2];
        contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhone > 0) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phones != null) {
                if (phones.moveToFirst()) {
                    contact[0] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
        }
        return contact;
    }

    /**
     * PNG bytes of the bitmap (the WeChat share thumbnail); the bitmap is recycled afterwards when
     * needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
