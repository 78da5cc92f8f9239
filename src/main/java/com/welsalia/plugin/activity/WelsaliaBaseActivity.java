/*
 * Shared base for the payment screens. It loads a native library whose getRSAKey supplies the
 * encoded RSA public key used by verifySignature, sign and decryptWithRsa. It also offers a
 * network check, alert dialogs, a reused toast and returnResult, which sends an XML trade status
 * to the activity named in WelsaliaChannelActivity's static field. The crypto helpers rebuild the
 * key on every call and return false or an empty string on failure instead of throwing.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.payment.CipherUtil;
import com.welsalia.plugin.payment.CodecUtil;
import com.welsalia.plugin.widget.MessageDialog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class WelsaliaBaseActivity extends Activity {
    /**
     * Created on the first showToast call and reused afterwards, so a new message replaces the
     * visible text instead of queuing a second toast.
     */
    private Toast toast = null;
    MessageDialog messageDialog;

    static {
        // Runs once when the class loads; getRSAKey cannot be called until this library is loaded.
        System.loadLibrary("WelsaliaEntryKey");
    }

    public native String getRSAKey();

    protected static String trimInput(final String paramString) {
        // Removes only the space character: "1 2 3" becomes "123", while tabs and newlines stay.
        return paramString.replaceAll(" ", "");
    }

    protected void returnResult(String paramString) {
        // Without a target name the screen just closes and no result is sent.
        if (WelsaliaChannelActivity.targetActivityName != null)
            try {
                Intent newIntent = new Intent();

                // Wraps the status in a fixed XML envelope under the extra key "xml". For example,
                // SUCCESS becomes <trade_status>SUCCESS</trade_status> inside
                // <welsalia><response>.
                newIntent
                        .putExtra(
                                "xml",
                                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><welsalia><response><trade_status>"
                                        + paramString
                                        + "</trade_status></response></welsalia>");
                newIntent
                        .setComponent(new ComponentName(getPackageName(),
                                WelsaliaChannelActivity.targetActivityName));
                startActivity(newIntent);
                finish();
            } catch (Exception paramStringExtra) {
                finish();
            } else {
            finish();
        }
    }

    protected final boolean isNetworkAvailable() {
        NetworkInfo mwNetworkInfo = ((ConnectivityManager) getSystemService("connectivity"))
                .getActiveNetworkInfo();

        if (mwNetworkInfo != null) {
            return mwNetworkInfo.isConnected();
        } else {
            return false;
        }
    }

    protected final boolean verifySignature(final String paramString1,
                                            final String paramString2) {
        boolean flag = false;

        try {
            byte[] arrayOfByte1 = paramString1.getBytes();

            byte[] keyBytes = CodecUtil.decode(getRSAKey());

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                    keyBytes);

            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    x509EncodedKeySpec);
            Signature siganture = Signature.getInstance("SHA1WithRSA");

            siganture.initVerify(publicKey);

            siganture.update(arrayOfByte1);

            byte[] arrayOfByte2 = CodecUtil.decode(paramString2);
            flag = siganture.verify(arrayOfByte2);

            return flag;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return flag;
    }

    /**
     * Encrypts, rather than signs, the input with the RSA public key in mode 1
     * (Cipher.ENCRYPT_MODE), then encodes the ciphertext. It returns an empty string if anything
     * fails.
     */
    protected final String sign(final String paramString) {
        String str = "";

        try {
            byte[] arrayOfByte = paramString.getBytes();

            byte[] keyBytes = CodecUtil.decode(getRSAKey());

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                    keyBytes);

            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    x509EncodedKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(1, publicKey);

            // 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding needs, which pairs with the
            // 128-byte blocks that decryptWithRsa passes to CipherUtil.
            arrayOfByte = CipherUtil.doFinalInBlocks(arrayOfByte, cipher, 117);

            str = CodecUtil.encode(arrayOfByte);

            return str;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return str;
    }

    protected final void onExitConfirmed() {
        finish();
    }

    protected final String decryptWithRsa(final String paramString) {
        String str = "";

        try {
            byte[] arrayOfByte = CodecUtil.decode(paramString);

            byte[] keyBytes = CodecUtil.decode(getRSAKey());

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                    keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    x509EncodedKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // Mode 2 is Cipher.DECRYPT_MODE with the public key, so it only recovers data that was
            // encrypted with the matching private key.
            cipher.init(2, publicKey);

            arrayOfByte = CipherUtil.doFinalInBlocks(arrayOfByte, cipher, 128);

            // The bytes are turned into text with the platform default charset.
            str = new String(arrayOfByte);

            return str;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return str;
    }

    protected final void showAlertDialog(final String paramString) {
        // The width is 280 dp converted to pixels and rounded by adding 0.5: at density 2.0 this
        // is 560.5, which truncates to 560.
        messageDialog = new MessageDialog(this,
                (int) (280.0f * getResources().getDisplayMetrics().density + 0.5f));
        messageDialog.show();

        messageDialog.setTitleText(ResourceIds.DialogTexts.warmTipTitle);
        messageDialog.setMessageText(paramString);

        // This method uses the DialogCancel listener pair, while showDialog uses the DialogDismiss
        // pair; otherwise the two methods are the same.
        messageDialog.setConfirmButton("确定", new DialogCancelClickListener(this));

        messageDialog
                .setOnCancelListener(new DialogCancelListener(this));
    }

    protected final void showDialog(final String paramString) {
        messageDialog = new MessageDialog(this,
                (int) (280.0f * getResources().getDisplayMetrics().density + 0.5f));
        messageDialog.show();

        messageDialog.setTitleText(ResourceIds.DialogTexts.warmTipTitle);

        messageDialog.setMessageText(paramString);
        messageDialog.setConfirmButton("确定", new DialogDismissClickListener(this));

        messageDialog.setOnCancelListener(new DialogDismissCancelListener(this));
    }

    protected final void showToast(final String paramString) {
        if (toast == null) {
            toast = Toast.makeText(this, paramString, Toast.LENGTH_LONG);
        } else {
            toast.setText(paramString);

            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public static boolean isEmpty(final String str) {
        // True for null, blank text or "null" in any letter case. "  " and "NULL" give true, but "
        // null " gives false because the "null" test does not trim.
        boolean b = true;
        if ((str == null) || (str.trim().length() <= 0)
                || "null".equalsIgnoreCase(str)) {
            return b;
        } else
            return false;
    }
}
