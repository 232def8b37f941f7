/*
 * Checks that PinYinKit sorts bank and residential-cell lists by the pinyin initial of each name,
 * gives each item its sort letter and finds where a letter group starts. Each test builds beans
 * with only a name set, runs the fill-and-sort call, and then reads the letters and positions
 * back.
 */
package com.privinex.integralusermanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privinex.integralusermanager.manager_shop.bean.BankCodeBean;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The A–Z order of the bank and cell pickers. */
@RunWith(RobolectricTestRunner.class)
public class PinYinKitTest {

    /**
     * Sets just the name, so every expected letter below follows from the name alone.
     */
    private static BankCodeBean bank(String name) {
        BankCodeBean bean = new BankCodeBean();
        bean.setBankName(name);
        return bean;
    }

    private static CellListBean.RowsBean cell(String name) {
        CellListBean.RowsBean bean = new CellListBean.RowsBean();
        bean.setName(name);
        return bean;
    }

    @Test
    public void banksSortByPinyinInitial() {
        List<BankCodeBean> banks = new ArrayList<>();
        banks.add(bank("招商银行"));
        banks.add(bank("工商银行"));
        banks.add(bank("中国银行"));
        banks.add(bank("北京银行"));
        banks.add(bank("123"));

        // The expected order is 北京 (B), 工商 (G), then 招商 and 中国 (both Z), then "123", which has no
        // pinyin initial, gets "#" and comes after all letters.
        List<BankCodeBean> sorted = PinYinKit.filledData_bank(banks);

        assertEquals("北京银行", sorted.get(0).getBankName());
        assertEquals("B", sorted.get(0).getSortLetters());
        assertEquals("工商银行", sorted.get(1).getBankName());
        // The two Z banks are checked only by letter, so their order among themselves is left
        // open.
        assertEquals("Z", sorted.get(2).getSortLetters());
        assertEquals("Z", sorted.get(3).getSortLetters());
        assertEquals("#", sorted.get(4).getSortLetters());
        // 每组第一条才显示字母标题
        assertTrue(sorted.get(2).getLetter());
        assertFalse(sorted.get(3).getLetter());
        // The result is the index of the first item in a letter group: the Z group starts at 2,
        // and no bank begins with A, which gives -1.
        assertEquals(2, PinYinKit.getPositionForSection_bank(sorted, 'Z'));
        assertEquals(-1, PinYinKit.getPositionForSection_bank(sorted, 'A'));
    }

    @Test
    public void cellsSortByPinyinInitial() {
        List<CellListBean.RowsBean> cells = new ArrayList<>();
        cells.add(cell("幸福家园"));
        cells.add(cell("阳光小区"));
        cells.add(cell("阿里花园"));

        // The initials 阿 (A), 幸 (X) and 阳 (Y) reverse the insertion order, so the list is really
        // reordered and 阳光小区 ends at index 2.
        List<CellListBean.RowsBean> sorted = PinYinKit.filledData_cell(cells);

        assertEquals("阿里花园", sorted.get(0).getName());
        assertEquals("A", sorted.get(0).getSortLetters());
        assertEquals("X", sorted.get(1).getSortLetters());
        assertEquals("Y", sorted.get(2).getSortLetters());
        assertEquals(2, PinYinKit.getPositionForSection_cell(sorted, 'Y'));
    }
}
