/*
 * Thin static wrappers around android.hardware.biometrics.BiometricPrompt: they build a prompt
 * builder from a Context, wrap a Cipher in a CryptoObject, and set the negative button with the
 * executor its click is run on.
 */
package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

public abstract class BiometricCompat {
	public static void noOp() {
	}

	/**
	 * The cast throws ClassCastException for anything but an AuthenticationResult. The result is
	 * not used further.
	 */
	public static void consumeResult(final Object result) {
		final BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) result;
	}

	public static BiometricPrompt.Builder createBuilder(final Context context) {
		return new BiometricPrompt.Builder(context);
	}

	public static BiometricPrompt.CryptoObject createCryptoObject(final Cipher cipher) {
		return new BiometricPrompt.CryptoObject(cipher);
	}

	public static void setNegativeButtonOnExecutor(
			final BiometricPrompt.Builder builder,
			final CharSequence text,
			final ExecutorService executor,
			final android.content.DialogInterface.OnClickListener callback
	) {
		builder.setNegativeButton(text, executor, callback);
	}
}
