/*
 * Stores a string in private shared preferences in encrypted form and reads it back. save
 * generates a fresh key on each call, encrypts the content with that key and the package name, and
 * commits both the Base64 key under keyAlias and the ciphertext under prefKey in a single editor.
 * load decrypts with the stored key, so both methods must use the same preference name and keys.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class EncryptedPrefs {

	static boolean save(
			Context context,
			String prefName,
			String prefKey,
			String content,
			String keyAlias
	){
		if ( context == null || content == null )
			return false;
		
		// Empty content is rejected because load would treat it as missing anyway.
		if ( content.length() == 0 )
			return false;
		
		boolean success = false;
		
		try{
			String pkgName = context.getPackageName();
			byte[] target = CryptoUtils.generateKey();
			String alias = new String(Base64.encode( target, Base64.NO_WRAP ));
			String encrypted = CryptoUtils.encrypt(content, pkgName, target);
			if ( encrypted != null ){
				SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(keyAlias, alias);
				editor.putString(prefKey, encrypted);
				success = editor.commit();
			}
		}catch(Throwable t){}
		
		return success;
		
	}
	
	static String load(
			Context context,
			String prefName,
			String prefKey,
			String keyAlias,
			String defaultValue
	){
		
		try{
			if (context == null) return defaultValue;
			SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if ( sp == null ) return defaultValue;
			
			String encrypted = sp.getString(prefKey, null);
			if ( encrypted == null)	return defaultValue;
			String alias = sp.getString(keyAlias, null);
			if ( alias == null )	return defaultValue;
			
			byte[] target = Base64.decode(alias, Base64.NO_WRAP);
			if ( target == null ) return defaultValue;
			String pkgName = context.getPackageName();
			String decrypted = CryptoUtils.decrypt(encrypted, pkgName, target);
			if ( decrypted == null ) return defaultValue;
			// The decrypted text is trimmed, and a blank result falls back to defaultValue like
			// any other failure.
			decrypted = decrypted.trim();
			if ( decrypted.length() < 1) return defaultValue;
			return decrypted;
			
		}catch(Throwable t){}
		
		return defaultValue;
		
	}
	
}
