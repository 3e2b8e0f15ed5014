package com.quavidex.locksmith.utils;

/**
 * Keys shared between screens: the preferences prefix, intent extras and EventBus messages. The
 * message names differ from each other and from the literal ones the code posts
 * ("update.key.ui", "temporary.authorization", ...), since receivers compare them by name.
 */
public class Constants {
    /**
     * Prefix of the preferences keys, so that they read "locksmithshare.userid" and so on.
     */
    public static final String PACKAGE = "locksmith";

    // ---- intent extras ----
    /**
     * int extra of RegisterPasswordActivity: 10 register, 11 reset the password.
     */
    public static final String LOGIN_TO_INDEX = "login_to_index";
    /**
     * The lock's device code (String).
     */
    public static final String INTENT_MAC = "intent_mac";
    /**
     * The scanner's ZxingConfig extra, under the key CaptureActivity reads.
     */
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    /**
     * The scanned text (String) handed to DeviceIsBindActivity.
     */
    public static final String SCANNER_RESULT = "scanner_result";
    /**
     * The back label (String) of DeviceIsBindActivity.
     */
    public static final String SCANNER_LEFT = "scanner_left";
    /**
     * The lock name (String) an editor returns.
     */
    public static final String KEY_LOCK_NAME = "key_lock_name";
    /**
     * The chosen SelectCountryBean.CountryCodeBean (Serializable).
     */
    public static final String ACTION_GAINCOUNTRYCODE_DATA = "action_gaincountrycode_data";
    /**
     * boolean: the screen was opened from the people list of a lock.
     */
    public static final String MSG_ISFROMPEOPLEMANGER = "msg_isfrompeoplemanger";
    /**
     * boolean: KeyAuthorizationActivity was opened from the key list.
     */
    public static final String MSG_KEY_TO_AUTHORIZATION = "msg_key_to_authorization";

    // ---- intent extras that are also EventBus messages ----
    public static final String PERSON_MESSAGE_NAME = "person.message.name";
    public static final String PERSON_MESSAGE_PHONE = "person.message.phone";
    public static final String PERSON_MESSAGE_IMAGE = "person.message.image";

    // ---- EventBus messages ----
    /**
     * An unlock has started: the home page shows the ripple.
     */
    public static final String LCOK_START = "lock.start";
    /**
     * A shake asked to open the current lock.
     */
    public static final String SHAKEOPENLOCKSTART = "shake.open.lock.start";
    public static final String MSG_DELETE_ACCOUNT_AUTHORIZATION_SUCCEED = "delete.account.authorization.succeed";
    public static final String MSG_PEOPLE_AUTHORIZATION_EDIT_SUCCEED = "people.authorization.edit.succeed";
    public static final String MSG_MY_GESTUREPASSWORD_ONCREATE_SUCCEED = "my.gesturepassword.create.succeed";
    /**
     * A temporary grant was made: MainActivity switches to the authorization tab, then posts
     * SHOW_TEMPORARY_AUTHORIZATION_TWO so that the tab shows its temporary list. Both are
     * compared without case, so they differ in more than case.
     */
    public static final String SHOW_TEMPORARY_AUTHORIZATION = "show.temporary.authorization";
    public static final String SHOW_TEMPORARY_AUTHORIZATION_TWO = "show.temporary.authorization.list";
}
