/*
 * Stores account lists, a birth date and a state string in Android SharedPreferences, and tracks
 * which user names are new. An account list is written as a count under Status_size plus indexed
 * userNameCode/passwordCode keys, and read back by walking the indexes up to that count.
 * loadAccounts, clearAccounts and replaceAccounts all use the fixed file "menbers", while
 * saveAccounts, the birth-date methods and the state methods write to whatever file name the
 * caller passes. countNewAccounts keeps its own indexed name list and a timestamp in the
 * "listAccount" file and merges each incoming list into it. Every write uses commit, so the data
 * is written before the method returns.
 */
package mobi.zendanix.integrate.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.model.Account;

@SuppressLint({"ValidFragment", "NewApi"})
public class AccountStorage {

    //save
    public static void saveAccounts(Context context, String account, List<Account> accounts) {
        // 声明SharedPreferences
        SharedPreferences sharePre = context.getSharedPreferences(account, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePre.edit();
        // loadAccounts trusts this count and ignores any index at or above it. Saving a shorter
        // list over a longer one therefore hides the leftover keys without deleting them;
        // replaceAccounts clears the file first so that they are removed as well.
        editor.putInt("Status_size", accounts.size());
        Log.e("jinlailema", "jici" + accounts.size());
        // The loop runs for indexes 0 to size-1, so an empty list writes only Status_size = 0.
        for (int i = 0; i <= accounts.size() - 1; i++) {
            Log.e("saveData", "accounts.get(i).getEnPassword() = ***");
            editor.putString("userNameCode" + i, accounts.get(i).getUserName());
            // Concatenating with an empty string stores a null password as the text "null" instead
            // of passing null to putString.
            editor.putString("passwordCode" + i, accounts.get(i).getPassword() + "");
        }
        // commit writes synchronously, and its boolean success result is ignored here.
        editor.commit();
    }

    // Stores a single value under the key bdate in the file named by birthDate. loadBirthDate must
    // be given the same file name to read it back.
    public static void saveBirthDate(Context context, String birthDate, String bdate) {
        SharedPreferences sharePre = context.getSharedPreferences(birthDate, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putString("bdate", bdate);
        editor.commit();
    }

    // Stores a single value under the key state in the file named by the state argument, which
    // loadState must match.
    public static void saveState(Context context, String state, String statenum) {
        SharedPreferences sharePre = context.getSharedPreferences(state, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putString("state", statenum);
        editor.commit();
    }


    //load
    public static List<Account> loadAccounts(Context context) {
        // Rebuilds the list saved in "menbers" in index order. With no saved count the size
        // defaults to 0, and an empty list is returned.
        List<Account> accounts = new ArrayList<Account>();
        SharedPreferences sharePre = context.getSharedPreferences("menbers", Context.MODE_PRIVATE);

        if (sharePre != null) {
            int size = sharePre.getInt("Status_size", 0);
            if (size > 0) {
                for (int i = 0; i <= size - 1; i++) {
                    // A missing indexed key yields "0". For example, Status_size 2 with only index
                    // 0 written gives two accounts, and the second holds "0" for both name and
                    // password.
                    String userNameCode = sharePre.getString("userNameCode" + i, "0");
                    String passwordCode = sharePre.getString("passwordCode" + i, "0");
                    Log.e("getData", "passwordCode = ***");
                    Account account = new Account();
                    account.setUserName(userNameCode);
                    account.setPassword(passwordCode);
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    public static String loadBirthDate(Context context, String birthDate) {
        String bdate = null;
        SharedPreferences sharePrefs = context.getSharedPreferences(birthDate, Context.MODE_PRIVATE);
        if (sharePrefs != null) {
            // Returns "0" when nothing was ever saved under bdate in that file. The null starting
            // value is returned only if getSharedPreferences gave null.
            bdate = sharePrefs.getString("bdate", "0");
        }
        return bdate;
    }

    public static String loadState(Context context, String status) {
        String state = null;
        SharedPreferences sharePrefs = context.getSharedPreferences(status, Context.MODE_PRIVATE);
        if (sharePrefs != null) {
            // Returns "0" when no state was ever saved in the named file.
            state = sharePrefs.getString("state", "0");
        }
        return state;
    }


    //replace
    public static void replaceAccounts(Context context, List<Account> accounts) {
        // Clearing first removes indexed keys beyond the new list's size, so afterwards the file
        // holds exactly the new list.
        clearAccounts(context);
        saveAccounts(context, "menbers", accounts);
    }


    //clear
    public static void clearAccounts(Context context) {
        // Removes every key in "menbers", including Status_size, so loadAccounts returns an empty
        // list until the next save.
        SharedPreferences sp = context.getSharedPreferences("menbers", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    // Returns how many of the given names count as new, and adds the unseen ones to the stored
    // list. For example, suppose the stored list is [a,b], last saved 3 days ago, and the input is
    // [b,c]. b matches, so total goes from 2 to 1, and the stored list becomes [a,b,c]. If the
    // last save was 10 days ago, total stays 2.
    public static int countNewAccounts(Context context, List<String> accountlist) throws ParseException {
        List<String> usernames_old = new ArrayList<String>();
        List<String> usernames_new;
        usernames_new = new ArrayList<String>(accountlist);
        int total = usernames_new.size();

        SharedPreferences sharePrefs = context.getSharedPreferences("listAccount", Context.MODE_PRIVATE);
        int size = sharePrefs.getInt("Status_size", 0);
        Log.e("Status_size", "Status_size = " + size);
        // On the first run nothing is stored yet, so every given name counts as new and the list
        // plus the current time become the baseline. An empty input stores size 0, so the next
        // call takes this path again.
        if (size == 0) {
            SharedPreferences.Editor editor = sharePrefs.edit();
            editor.putInt("Status_size", usernames_new.size());
            editor.putString("Time", TimeUtil.getCurrentTime());
            for (int i = 0; i < usernames_new.size(); i++) {
                editor.remove("Status_" + i);
                editor.putString("Status_" + i, usernames_new.get(i));
            }
            editor.commit();
            return usernames_new.size();
        }
        for (int i = 0; i < size; i++) {
            // A missing indexed key comes back as null, which never equals a given name.
            usernames_old.add(sharePrefs.getString("Status_" + i, null));
        }
        //取出旧名单,新名单删除相同项
        for (int j = 0; j < usernames_new.size(); j++) {
            for (int z = 0; z < usernames_old.size(); z++) {
                if (usernames_new.get(j).equals(usernames_old.get(z))) {
                    usernames_new.remove(j);
                    // A repeat lowers the count only when the stored list was last saved less than
                    // 7 days before now, as judged by TimeUtil.daysBetween. After that window,
                    // repeats count as new again.
                    String startime = sharePrefs.getString("Time", "0");
                    String endtime = TimeUtil.getCurrentTime();
                    if (TimeUtil.daysBetween(startime, endtime) < 7) {
                        total = total - 1;
                    }
                    // the removed slot now holds the next entry, so check it again
                    j--;
                    break;
                }
            }
        }
        // Only names not already stored are appended, so the stored list keeps its order and never
        // shrinks.
        for (int s = 0; s < usernames_new.size(); s++) {
            usernames_old.add(usernames_new.get(s));
        }

        SharedPreferences.Editor editor = sharePrefs.edit();
        // The whole merged list is rewritten and Time is reset to now, which restarts the 7-day
        // window on every call.
        editor.putInt("Status_size", usernames_old.size());
        editor.putString("Time", TimeUtil.getCurrentTime());
        for (int h = 0; h < usernames_old.size(); h++) {
            editor.remove("Status_" + h);
            editor.putString("Status_" + h, usernames_old.get(h));
        }
        editor.commit();
        // total started at the input size and lost one for each repeat found within the window.
        return total;

    }

}
