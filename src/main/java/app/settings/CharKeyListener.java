package app.settings;

import android.text.method.NumberKeyListener;

import androidx.activity.result.h_2;

import btservice.CharTables;

import collections.CollectionUtils;

import java.util.ArrayList;

import text.CharUtils;

/**
 * Kinds 0 and 1 accept hex digits in either case. Other kinds accept characters from the two
 * 26-entry CharTables arrays.
 */
public final class CharKeyListener extends NumberKeyListener {

	public final int kind;

	public CharKeyListener(int kind) {
		this.kind = kind;
	}

	 @Override
	 public final int getInputType() {
 		// 1 is InputType.TYPE_CLASS_TEXT, so the normal text keyboard is shown.
 		return 1;
     }

	@Override
	public final char[] getAcceptedChars() {
         int kind = this.kind;
		switch (kind) {
			// A new array is built on every call.
			case 0 -> {return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};}
			case 1 -> {return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};}
			case 2 -> {
				h_2 builder = new h_2(0);
				String[] extra = CharTables.extraChars;
				ArrayList<Character> extraList = new ArrayList<>(26);
				// Exactly 26 entries are read. A shorter table throws
				// ArrayIndexOutOfBoundsException here.
				for (int index = 0; index < 26; index++) {
					extraList.add(Character.valueOf(CharUtils.toChar(extra[index])));
				}
				// extraChars is passed before baseChars, and the default branch keeps the same
				// order.
				builder.a(CollectionUtils.toCharArray(extraList));
				String[] base = CharTables.baseChars;
				ArrayList<Character> baseList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					baseList.add(Character.valueOf(CharUtils.toChar(base[index])));
				}
				builder.a(CollectionUtils.toCharArray(baseList));
				return builder.b();
			}
			default -> {
				h_2 builder = new h_2(0);
				String[] extra = CharTables.extraChars;
				ArrayList<Character> extraList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					extraList.add(Character.valueOf(CharUtils.toChar(extra[index])));
				}
				builder.a(CollectionUtils.toCharArray(extraList));
				String[] base = CharTables.baseChars;
				ArrayList<Character> baseList = new ArrayList<>(26);
				for (int index = 0; index < 26; index++) {
					baseList.add(Character.valueOf(CharUtils.toChar(base[index])));
				}
				builder.a(CollectionUtils.toCharArray(baseList));
				return builder.b();
			}
         }
     }
}
