/*
 * Checks that lineCharacterGetHead turns each Chinese character into its lowercase pinyin initial
 * while Latin letters and digits pass through unchanged.
 */
package com.fenbetor.palmhospital.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinYin4jUtilTest {

    @Test
    public void namesIndexByPinyinHeadsAndKeepOtherCharacters() {
        // 科室、医生检索按拼音首字母匹配，如输入 "nk" 找到 "心血管内科"
        assertEquals("xxgnk", PinYin4jUtil.lineCharacterGetHead("心血管内科"));
        assertEquals("Bcs2", PinYin4jUtil.lineCharacterGetHead("B超室2"));
    }
}
