/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It keeps a list of people, each with a name and a phone number, and answers the
 * two queries the contact picker path makes: the picked contact's row (contacts/<id>) and that
 * contact's phone numbers (data/phones with contact_id = ?). install() registers it; add() puts a
 * person in and gives back the Uri that a picker would return for them.
 */
package com.quavidex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class StandInContacts extends ContentProvider {
    private static final List<String[]> PEOPLE = new ArrayList<>();

    public static void install() {
        PEOPLE.clear();
        Robolectric.setupContentProvider(StandInContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a person (number may be null for none); returns the Uri a picker gives for them. */
    public static Uri add(String name, String number) {
        PEOPLE.add(new String[]{name, number});
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, PEOPLE.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            String[] person = PEOPLE.get(Integer.parseInt(selectionArgs[0]) - 1);
            if (person[1] != null) {
                phones.addRow(new Object[]{person[1]});
            }
            return phones;
        }
        long id = ContentUris.parseId(uri);
        String[] person = PEOPLE.get((int) id - 1);
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        contact.addRow(new Object[]{id, person[0], person[1] == null ? 0 : 1});
        return contact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
