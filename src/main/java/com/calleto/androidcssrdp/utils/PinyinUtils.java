/*
 * Converts Chinese text to toneless lowercase pinyin and derives a one-character index key.
 * getPinyin replaces each Chinese character with its first reading and keeps every other character
 * unchanged. getPinYinHeadChar takes the first letter of the first character's reading, or returns
 * "#" when no letter results.
 */
package com.calleto.androidcssrdp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils
{
	public static String getPinyin(String inputString) throws Exception
	{
		HanyuPinyinOutputFormat format = null;
		
		String output = "";

		if (inputString != null && inputString.length() != 0)
		{
			char[] input = inputString.toCharArray();

			String[] temp = new String[input.length];

			format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);

			for (char curchar : input)
			{
				try
				{
					// Only characters from U+4E00 to U+9FA5 are converted, and because a single
					// character is tested, the trailing + changes nothing.
					boolean matches = Character.toString(curchar).matches(
							"[\\u4E00-\\u9FA5]+");

					if (matches)
					{
						// For a character with several readings, only the first one, temp[0], is
						// used.
						temp = PinyinHelper.toHanyuPinyinStringArray(curchar,
								format);
						output += temp[0];
					} else
					{
						output += Character.toString(curchar);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e)
				{
					throw e;
				}
			}
		}

		return output;
	}
	
	public static String getPinYinHeadChar(String str) {   
		if (str == null || str.length() == 0) {
			return "#";
		}
        String convert = "";  
        char word = str.charAt(0);  
        // This overload uses pinyin4j's default format and returns null for characters that have
        // no pinyin, such as Latin letters.
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);  
        if (pinyinArray != null) {  
            convert += pinyinArray[0].charAt(0);  
        } else {  
            convert += word;  
        }
        
        // Anything other than a single ASCII letter, such as a digit, is folded into "#". So "3D"
        // maps to "#", while "abc" keeps its case and maps to "a".
        boolean English = convert.toUpperCase().matches("[A-Z]");
        if (English) {
        	return convert;
        } else {
        	return "#";
        }
	}

	public static void main(String[] args) throws Exception
	{
		System.out.println(getPinyin("哗啦啦 Chian"));
		System.out.println(getPinYinHeadChar("哗啦啦 Chian"));
	}
}
