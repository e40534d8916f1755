/*
 * Builds contact lists from the phone-number provider and from SIM card records, and detects
 * whether contacts changed. Each entry gets a one-letter index label ("A" to "Z" or "#") plus its
 * ASCII form. Both list loaders skip rows without a number, use the number as the name when the
 * name is empty, and pass their sort key through getPhonebookLabel. Change detection joins the
 * version column of every raw contact and SIM row, hashes it with MD5, and compares the result
 * with the hash kept in the "contacts_version" preferences, which each check overwrites.
 */
package com.calleto.androidcssrdp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.calleto.androidcssrdp.entity.ContactsInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactsUtils {
    /**
     * Section letters for getIndexer; "#" comes first so non-letter entries form the first
     * section, ahead of A.
     */
    private static String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static List<ContactsInfo> getPhoneContacts(Context context) {
        List<ContactsInfo> contacts = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        //联系人电话号码的 Uri
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 联系人的 ID;联系人的姓名;联系人的电话号码;联系人的名称的索引标签,也就是sort_key
        //sort_key	排序用键值
        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        // From API 19 the fourth column becomes phonebook_label, which holds the bucket letter
        // itself. The query below sorts by whatever column index 3 names, so rows come back
        // ordered by that label.
        if (Build.VERSION.SDK_INT >= 19) {
            PHONES_PROJECTION[3] = "phonebook_label";
        }
        //根据 Uri,以索引标签排序，返回一个光标
        Cursor phoneCursor = resolver.query(phoneUri, PHONES_PROJECTION, null, null, PHONES_PROJECTION[3]);
        Long id = Long.valueOf(0);
        //遍历每一位联系人,找出每一位联系人在PHONES_PROJECTION对应的值

        while (phoneCursor.moveToNext()) {
            // Each row is one phone number, so a contact with several numbers yields several
            // entries that share this id.
            id = phoneCursor.getLong(0);
            //得到联系人名称
            String contactName = phoneCursor.getString(1);
            //得到手机号码
            String phoneNumber = phoneCursor.getString(2);
            //索引标签
            String sortKey = phoneCursor.getString(3);
            // Only a key that is exactly one uppercase letter is kept. Anything else, such as "AB"
            // or "5", becomes "#".
            String label = getPhonebookLabel(sortKey);
            String asciiNum = DigitalTransUtils.stringToAscii(label);

            // Rows without a number are dropped. A row without a name shows its number as the
            // name.
            if (Utils.stringIsEmpty(phoneNumber)) {
                continue;
            }
            if (Utils.stringIsEmpty(contactName)) {
                contactName = phoneNumber;
            }

            ContactsInfo contactsInfo = new ContactsInfo(contactName, phoneNumber, label, id, asciiNum);
            contacts.add(contactsInfo);
        }

        phoneCursor.close();
        return contacts;
    }

    private static SectionIndexer getIndexer(Cursor phoneCursor, int index) {
        AlphabetIndexer indexer = new AlphabetIndexer(phoneCursor, index, alphabet);
        return indexer;
    }

    public static List<ContactsInfo> getSIMContacts(Context context) {
        List<ContactsInfo> contacts = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://icc/adn");
        // A null cursor yields an empty list instead of reaching moveToNext.
        Cursor phoneCursor = resolver.query(uri, null, null, null, null);
        if (phoneCursor == null) {
            return contacts;
        }
        // SIM rows carry no contact id, so every SIM entry gets 0.
        Long id = Long.valueOf(0);
        while (phoneCursor.moveToNext()) {
            String sname = phoneCursor.getString(phoneCursor.getColumnIndex("name"));

            String snumber = phoneCursor.getString(phoneCursor.getColumnIndex("number"));

            if (Utils.stringIsEmpty(snumber)) {
                continue;
            }

            if (Utils.stringIsEmpty(sname)) {
                sname = snumber;
            }

            // SIM rows have no sort key, so one is derived from the first character of the name.
            // This runs after the name fallback, so a number-only row is keyed by its first digit:
            // that gives "*" and then "#".
            String sortKey = getFirstPinYinHeadChar(sname);
            String label = getPhonebookLabel(sortKey);
            String asciiNum = DigitalTransUtils.stringToAscii(label);
            ContactsInfo contactsInfo = new ContactsInfo(sname, snumber, label, id, asciiNum);
            contacts.add(contactsInfo);
        }
        phoneCursor.close();
        return contacts;
    }

    /**
     * Precondition: sortKey is non-null. The regex must match the whole string, so "B" returns
     * "B", while "b", "BA" and "*" all return "#".
     */
    public static String getPhonebookLabel(String sortKey) {
        if (sortKey.matches("[A-Z]")) {
            return sortKey;
        }
        return "#";
    }

    /**
     * Joins the version value of every raw contact. Any exception is printed and the text built so
     * far is returned, so a failure yields a partial or empty version string rather than an error.
     */
    private static String getPhoneContactsVersion(Context context) {
        StringBuffer sf = new StringBuffer();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                sf.append(cursor.getString(cursor.getColumnIndex("version")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sf.toString();
    }

    /**
     * Uses the same scheme for SIM rows, reading a "version" column from the ADN cursor. Any
     * exception, including one from a null cursor, ends the loop and returns whatever was
     * gathered.
     */
    private static String getSIMContactsVersion(Context context) {
        StringBuffer sf = new StringBuffer();
        Cursor cursor = null;
        try {
            Uri simUri = Uri.parse("content://icc/adn");// sim卡联系人
            cursor = context.getContentResolver().query(simUri, null, null, null, null);
            while (cursor.moveToNext()) {
                sf.append(cursor.getString(cursor.getColumnIndex("version")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sf.toString();
    }

    private static String getContactsVersion(Context context) {
        return getPhoneContactsVersion(context) + getSIMContactsVersion(context);
    }

    /**
     * Hashes the combined version string and, as a side effect, stores the hex result under
     * "contact_version", which replaces the saved baseline. Bytes are not padded, so 0x0A gives
     * "a" while 0xFF gives "ff", and the result can be shorter than 32 characters. Returns null
     * only when MD5 is unavailable.
     */
    private static String stringToMd5(Context context, String plainText) {
        SharedPreferences contact = context.getSharedPreferences("contacts_version", 0);

        byte[] plainBytes = plainText.getBytes();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(plainBytes);
            byte[] secretBytes = md5.digest();
            // 每个字节转为十六进制,不补零
            StringBuilder md5Builder = new StringBuilder();
            for (int i = 0; i < secretBytes.length; i++) {
                md5Builder.append(Integer.toHexString(secretBytes[i] & 0xff));
            }
            String md5code = md5Builder.toString();

            SharedPreferences.Editor edit = contact.edit();
            edit.putString("contact_version", md5code);
            edit.commit();
            return md5code;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stored hash is read before stringToMd5 overwrites it; if those two steps were swapped,
     * every check would compare the new hash with itself. Returns true on the first run, when the
     * default "first" comes back, and whenever the hash differs, for example after an edit raises
     * a raw contact's version.
     */
    public static Boolean isContactUpdate(Context context) {
        SharedPreferences contact = context.getSharedPreferences("contacts_version", 0);

        String oldVersion = contact.getString("contact_version", "first");

        String newVersion = stringToMd5(context, getContactsVersion(context));

        if (oldVersion.equals("first")) {
            return true;
        } else {
            com.baidu.speech.utils.LogUtil.i("aa", "old version---" +oldVersion);
            com.baidu.speech.utils.LogUtil.i("aa", "new version---" +newVersion);
            if (newVersion.equals(oldVersion)) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Returns one uppercase character. A char above 128 gives the first letter of its first Hanyu
     * Pinyin reading, so a character read "zhang" gives "Z". An ASCII letter gives itself,
     * uppercased. Any other char, or one with no pinyin reading, gives "*". Precondition: str is
     * non-empty, since charAt(0) is read without a check.
     */
    public static String getFirstPinYinHeadChar(String str) {
        StringBuffer sb = new StringBuffer();
        char word = str.charAt(0);
        if(word > 128){
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                sb.append(pinyinArray[0].charAt(0));
            } else {
                sb.append("*");
            }
        }else if(Character.isLetter(word)){
            sb.append(word);
        }else{
            sb.append("*");
        }

        return sb.toString().toUpperCase();
    }
}
