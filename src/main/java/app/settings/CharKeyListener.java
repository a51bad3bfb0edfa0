/*
 * Limits keyboard input for a text field to a fixed character set chosen by kind, using the
 * filtering that NumberKeyListener applies to getAcceptedChars.
 */
package app.settings;

import android.text.method.NumberKeyListener;

import btservice.ConversionsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.CharSpreadBuilder;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds 0 and 1 accept hex digits in either case. Other kinds accept characters from the two
 * 26-entry letter lists (secondaryLetters, primaryLetters).
 */
public final class CharKeyListener extends NumberKeyListener {

	public final int kind;

	public CharKeyListener(int kind) {
		this.kind = kind;
	}

	 @Override
	 public final int getInputType() {
 		// 1 is InputType.TYPE_CLASS_TEXT, so a plain text keyboard is requested while the accepted
 		// characters still filter what is entered.
 		return 1;
     }

	@Override
	public final char[] getAcceptedChars() {
         // A new array is built on every call, and nothing is cached.
         int kind = this.kind;
		switch (kind) {
			case 0 -> {return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};}
			// Kind 1 returns the same 22 characters as kind 0.
			case 1 -> {return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};}
			case 2 -> {
				// The result holds 52 characters: the first character of each of the first 26
				// secondaryLetters entries, then the same from primaryLetters. Repeated characters
				// are not removed.
				CharSpreadBuilder builder = new CharSpreadBuilder(2);
				List<String> extra = ConversionsKt.getSecondaryLetters();
				ArrayList<Character> extraList = new ArrayList<>(26);
				// Exactly 26 entries are read. A shorter list throws
				// IndexOutOfBoundsException here.
				for (int index = 0; index < 26; index++) {
					// An empty string in either list makes first throw NoSuchElementException.
					extraList.add(Character.valueOf(StringsKt.first(extra.get(index))));
				}
				// secondaryLetters is passed before primaryLetters, and the default branch keeps
				// the same order.
				builder.addSpread(CollectionsKt.toCharArray(extraList));
				List<String> base = ConversionsKt.getPrimaryLetters();
				ArrayList<Character> baseList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					baseList.add(Character.valueOf(StringsKt.first(base.get(index))));
				}
				builder.addSpread(CollectionsKt.toCharArray(baseList));
				return builder.toArray();
			}
			default -> {
				// Builds exactly the same array as kind 2.
				CharSpreadBuilder builder = new CharSpreadBuilder(2);
				List<String> extra = ConversionsKt.getSecondaryLetters();
				ArrayList<Character> extraList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					extraList.add(Character.valueOf(StringsKt.first(extra.get(index))));
				}
				builder.addSpread(CollectionsKt.toCharArray(extraList));
				List<String> base = ConversionsKt.getPrimaryLetters();
				ArrayList<Character> baseList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					baseList.add(Character.valueOf(StringsKt.first(base.get(index))));
				}
				builder.addSpread(CollectionsKt.toCharArray(baseList));
				return builder.toArray();
			}
         }
     }
}
