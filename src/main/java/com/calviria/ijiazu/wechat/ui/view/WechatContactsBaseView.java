/*
 * Shows a contact list in pages of four rows, using four fixed item views, and tracks a current
 * page and a selected row within it. Contacts arrive through setData, initWXContactData,
 * addNewWechatContactModel or setPageList. Each of these rebuilds or replaces itemPageList and
 * then calls setItemData, which binds the page's contacts to the rows and highlights the selected
 * one. Key navigation (up, down, left, right) and page moves change currentPage/currentIndex and
 * re-render the same way. A footer with previous/next hints appears only when there is more than
 * one page and the showPreNextPage flag is on. Selecting a row passes canPlaySelectItem to the
 * item, and that value is only true after the view has been made visible.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class WechatContactsBaseView extends RelativeLayout {
    private String TAG = "[wechat_debug]WechatContactsBaseView";
    private List<WechatContactModel> contacts;
    /**
     * Each page holds up to four contacts; currentPage indexes into this list.
     */
    private List<ItemDataPage> itemPageList = new ArrayList<ItemDataPage>();
    /**
     * The four row views in on-screen order; a row's position here is the row index used by
     * currentIndex.
     */
    private List<WechatContactsItemView> listItemView = new ArrayList<WechatContactsItemView>();
    private ItemAction itemAction = new ItemAction();
    /**
     * Row within the current page (0 to 3), not the position in the whole contact list.
     */
    private int currentIndex = 0;
    private int currentPage = 0;
    private final int itemSize = 4;
    private boolean canPlaySelectItem = false;
    private View footerView;
    private View footer_state_text_next, footer_state_text_pre, footer_state_text_note, footer_state_text_or;

    public WechatContactsBaseView(Context context) {
        super(context);
        init(context);
    }

    public WechatContactsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WechatContactsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor, so overrides run during the base constructor before a
     * subclass's own field initializers.
     */
    protected void init(Context context) {
        FoUtil.printLog(TAG + " init");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wechat_contactslist_view, this);
        WechatContactsItemView itemView1 = (WechatContactsItemView) findViewById(R.id.itemview1);
        WechatContactsItemView itemView2 = (WechatContactsItemView) findViewById(R.id.itemview2);
        WechatContactsItemView itemView3 = (WechatContactsItemView) findViewById(R.id.itemview3);
        WechatContactsItemView itemView4 = (WechatContactsItemView) findViewById(R.id.itemview4);
        // Rows stay invisible until data is bound; changeSelectBackground ignores invisible rows,
        // so empty slots can never be selected.
        itemView1.setVisibility(View.INVISIBLE);
        itemView2.setVisibility(View.INVISIBLE);
        itemView3.setVisibility(View.INVISIBLE);
        itemView4.setVisibility(View.INVISIBLE);
        listItemView.add(itemView1);
        listItemView.add(itemView2);
        listItemView.add(itemView3);
        listItemView.add(itemView4);
        itemView1.setItemAction(itemAction);
        itemView2.setItemAction(itemAction);
        itemView3.setItemAction(itemAction);
        itemView4.setItemAction(itemAction);

        footerView = findViewById(R.id.view_footer);
        // Stays hidden until showPreNextPage finds more than one page.
        footerView.setVisibility(View.INVISIBLE);
        footer_state_text_note = findViewById(R.id.footer_state_text_note);
        footer_state_text_next = findViewById(R.id.footer_state_text_next);
        footer_state_text_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Footer clicks only work while the showPreNextPage flag is on; after moving, the
                // footer is recomputed for the new page.
                if (showPreNextPage && hasNextPage()) {
                    nextPage();
                    showPreNextPage(true);
                }

            }
        });
        footer_state_text_or = findViewById(R.id.footer_state_text_or);
        footer_state_text_pre = findViewById(R.id.footer_state_text_pre);
        footer_state_text_pre.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (showPreNextPage && hasPrePage()) {
                    prePage();
                    showPreNextPage(true);
                }
            }
        });
    }

    /**
     * Null or empty input is ignored and the current content stays. Otherwise the caller's list is
     * kept by reference, without copying, so the next setData or clear empties that same list, and
     * addNewWechatContactModel appends to it.
     */
    public void setData(List<WechatContactModel> contacts_) {
        FoUtil.printLog(TAG + " setData()");
        if (contacts_ == null || contacts_.size() == 0) {
            FoUtil.printLog(TAG + " setData() return");
            return;
        }
        clear();
        contacts = contacts_;
        initContactData();
    }

    private void clear() {
        FoUtil.printLog(TAG + " clear()");
        if (contacts != null && contacts.size() > 0) {
            FoUtil.printLog(TAG + " contacts.clear()");
            contacts.clear();
        }
        if (listItemView != null && listItemView.size() > 0) {
            WechatContactsItemView view = null;
            for (int i = 0; i < listItemView.size(); i++) {
                FoUtil.printLog(TAG + " clear():" + i);
                view = listItemView.get(i);
                view.clearItem();
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Splits the contacts into pages of four entries each
    private void initDataPage() {
        FoUtil.printLog(TAG + " initDataPage()");
        if (contacts != null && contacts.size() > 0) {
            if (itemPageList == null) {
                itemPageList = new ArrayList<WechatContactsBaseView.ItemDataPage>();
            } else {
                itemPageList.clear();
            }
            List<WechatContactModel> model = new ArrayList<WechatContactModel>();
            ItemDataPage page;
            for (int i = 0; i < contacts.size(); i++) {
                model.add(contacts.get(i));
                if ((i + 1) % 4 == 0) {
                    page = new ItemDataPage();
                    page.listData = model;
                    itemPageList.add(page);
                    model = new ArrayList<WechatContactModel>();
                }

            }
            if (model.size() > 0) {
                page = new ItemDataPage();
                page.listData = model;
                itemPageList.add(page);
            }
        }
    }

    /**
     * Rebuilds the pages and resets to the first row of the first page; with no contacts it only
     * logs and leaves the rows as they are.
     */
    private void initContactData() {
        FoUtil.printLog(TAG + " initContactData()");
        if (contacts != null && contacts.size() > 0) {
            initDataPage();
            currentIndex = 0;
            currentPage = 0;
            if (FoUtil.isNeedPrintLog()) {
                ItemDataPage page;
                for (int x = 0; x < itemPageList.size(); x++) {
                    page = itemPageList.get(x);
                    for (int e = 0; e < page.listData.size(); e++) {
                        WechatContactModel ee = page.listData.get(e);
                        FoUtil.printLog(TAG + " *******8 " + ee.userId + " " + ee.nickName);
                    }
                }
            }
            setItemData(currentPage, currentIndex);
            // Passes the current flag back in only to refresh the footer for the new page count.
            showPreNextPage(showPreNextPage);

        } else {
            SpeechUtils.printLog(TAG, " initWXContactData->NULL");
        }
    }

    /**
     * Replaces the contacts reference with everything the contact service returns for a null
     * argument, without clearing the rows first.
     */
    public void initWXContactData() {
        SpeechUtils.printLog(TAG, " initWXContactData->");
        contacts = WechatServiceFactory.getWechatContactService().getWechatContacts(null);
        initContactData();
    }

    /**
     * Indexes outside the four rows, or rows that are not visible, are ignored and currentIndex
     * keeps its old value; otherwise every row is deselected before the chosen one is selected.
     */
    private void changeSelectBackground(int selectIndex) {
        FoUtil.printLog(TAG + " changeSelectBackground selectIndex:" + selectIndex);
        if (selectIndex < 0 || selectIndex >= listItemView.size())
            return;
        WechatContactsItemView item = listItemView.get(selectIndex);
        if (item.getVisibility() != View.VISIBLE)
            return;
        WechatContactsItemView itemTmp;
        for (int i = 0; i < listItemView.size(); i++) {
            itemTmp = listItemView.get(i);
            itemTmp.setSelect(false, canPlaySelectItem);
        }
        item.setSelect(true, canPlaySelectItem);
        currentIndex = selectIndex;
    }

    /**
     * Binds contacts to the first list.size() rows, so the list must hold at most four entries,
     * which pages built by initDataPage satisfy. If the unread-count lookup throws, that row shows
     * 0.
     */
    private void initData(List<WechatContactModel> list) {
        FoUtil.printLog(TAG + " initData->start");
        if (list == null || list.size() == 0)
            return;
        FoUtil.printLog(TAG + " initData->start True");
        WechatContactsItemView item;
        WechatContactModel itemData;
        for (int i = 0; i < list.size(); i++) {
            item = listItemView.get(i);
            itemData = list.get(i);
            int noReadNumber = 0;
            try {
                noReadNumber = WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(itemData.userId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FoUtil.printLog(TAG + " initData->itemData.userId,itemData.nickName,noReadNumber" + itemData.userId
                    + "," + itemData.nickName + "," + noReadNumber);
            item.setData(i, itemData.userId, itemData.nickName, noReadNumber);
            item.setVisibility(View.VISIBLE);
        }
        // With 2 contacts, needHideNumber is 2, so m=0 hides row 3 and m=1 hides row 2.
        int needHideNumber = (listItemView.size() - list.size());
        if (needHideNumber > 0) {
            for (int m = 0; m < needHideNumber; m++) {
                item = listItemView.get(listItemView.size() - m - 1);
                item.clearItem();
                item.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Left and right are forwarded to whichever row is currently selected.
     */
    public void leftAction() {
        if (currentIndex >= 0 && currentIndex < listItemView.size()) {
            WechatContactsItemView item = listItemView.get(currentIndex);
            if (null != item) {
                item.leftAction();
            }
        }

    }

    public void rightAction() {
        if (currentIndex >= 0 && currentIndex < listItemView.size()) {
            WechatContactsItemView item = listItemView.get(currentIndex);
            if (null != item) {
                item.rightAction();
            }
        }
    }

    /**
     * Moving above row 0 goes to row 3 of the previous page. Pages built by initDataPage are full
     * except the last one, so that row exists. On the first page the index is restored and nothing
     * changes.
     */
    public void upAction() {
        FoUtil.printLog(TAG + " upAction currentIndex:" + currentIndex);
        int oldIndex = currentIndex;
        currentIndex--;
        if (currentIndex < 0) {
            int tmp = currentPage - 1;
            if (tmp < 0) {
                currentIndex = oldIndex;
                return;
            } else {
                currentPage = tmp;
                currentIndex = 3;
                showPreNextPage(showPreNextPage);
            }
        }
        setItemData(currentPage, currentIndex);
    }

    /**
     * Moving past the last row of the current page goes to row 0 of the next page. For example, on
     * a 2-row page with currentIndex 1, the index becomes 2, which is at least 2, so the page
     * advances. On the last page the index is restored.
     */
    public void downAction() {
        FoUtil.printLog(TAG + " downAction()");
        int tmpIndex = currentIndex;
        currentIndex++;
        int count = getCurrentPageItemCount();
        if (currentIndex >= count) {
            int tmpPageIndex = currentPage + 1;
            if (tmpPageIndex >= itemPageList.size()) {
                currentIndex = tmpIndex;
                return;
            } else {
                currentPage = tmpPageIndex;
                currentIndex = 0;
                showPreNextPage(showPreNextPage);
            }
        }
        setItemData(currentPage, currentIndex);
        FoUtil.printLog(TAG + " downAction() currentPage,currentIndex:" + this.currentPage + "," + this.currentIndex);

    }

    /**
     * Returns 0 when currentPage is outside itemPageList, because the exception is swallowed.
     */
    private int getCurrentPageItemCount() {
        int count = 0;
        try {
            ItemDataPage page = this.itemPageList.get(currentPage);
            count = page.listData.size();
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Replaces the pages directly and leaves contacts untouched, so selectIndexItem still checks
     * positions against the old contacts; the footer is not refreshed here.
     */
    public void setPageList(List<ItemDataPage> pageList) {
        if (pageList == null || pageList.size() == 0)
            return;
        this.itemPageList = pageList;
        currentIndex = 0;
        currentPage = 0;
        setItemData(currentPage, currentIndex);
    }

    /**
     * An empty or missing page leaves the rows as they were, but the selection is still applied to
     * them.
     */
    private void setItemData(int pageIndex, int selectIndex) {
        FoUtil.printLog(TAG + " setItemData->pageIndex:" + pageIndex + " selectIndex:" + selectIndex);
        ItemDataPage pageList = getPageData(pageIndex);
        if (pageList == null || pageList.listData == null || pageList.listData.size() <= 0) {
            FoUtil.printLog(TAG + " setItemData->null");
        } else {
            initData(pageList.listData);
        }
        changeSelectBackground(selectIndex);
    }

    public ItemDataPage getPageData(int pageIndex) {
        return (pageIndex < 0 || pageIndex >= itemPageList.size()) ? null : itemPageList.get(pageIndex);
    }

    public boolean hasNextPage() {
        return currentPage >= 0 && (currentPage + 1 < itemPageList.size());
    }

    /**
     * Amounts to 0 < currentPage < itemPageList.size().
     */
    public boolean hasPrePage() {
        return currentPage > 0 && (currentPage - 1 > -1 && currentPage < itemPageList.size());
    }

    /**
     * Unlike upAction, paging with this method always lands on row 0.
     */
    public void nextPage() {
        if (this.hasNextPage()) {
            currentPage++;
            currentIndex = 0;
            setItemData(currentPage, currentIndex);
            showPreNextPage(showPreNextPage);
        }
    }

    public void prePage() {
        if (this.hasPrePage()) {
            currentPage--;
            currentIndex = 0;
            setItemData(currentPage, currentIndex);
            showPreNextPage(showPreNextPage);
        }
    }

    /**
     * Becoming visible enables selection playback and re-selects the current row so the item is
     * told again with playback on; any other visibility turns playback off.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            canPlaySelectItem = true;

            WechatContactsItemView item = listItemView.get(currentIndex);
            item.setSelect(true, canPlaySelectItem);

        } else {
            canPlaySelectItem = false;
        }
    }

    /**
     * Turns a row into an absolute contact position: on page 2, row 1 becomes 1 + 2*4 = 9, which
     * needs at least 10 contacts. Returns false without changing anything when the row is out of
     * range or no such contact exists.
     */
    public boolean selectIndexItem(int index) {
        if (index < 0 || index > 4) {
            FoUtil.printErrorLog(TAG + " selectIndexItem(" + index + ") ERROR1");
            return false;
        }
        int newIndex = index + currentPage * 4;
        FoUtil.printLog(TAG + " newIndex:" + newIndex);

        if (newIndex < 0 || contacts == null || contacts.size() == 0 || newIndex >= contacts.size()) {
            FoUtil.printErrorLog(TAG + " selectIndexItem(" + index + ") ERROR2");
            return false;
        }
        setItemData(currentPage, index);
        return true;
    }

    /**
     * Selects the given row and, if that succeeds, triggers the right action on the selected row.
     */
    public void startReplay(int index) {
        FoUtil.printLog(TAG + " startReplay index:" + index);
        if (selectIndexItem(index)) {
            rightAction();
        }
    }

    public void startReplay() {
        FoUtil.printLog(TAG + " startReplay currentIndex:" + currentIndex);
        if (selectIndexItem(currentIndex)) {
            if (currentIndex >= 0 && currentIndex < listItemView.size()) {
                WechatContactsItemView item = listItemView.get(currentIndex);
                if (null != item) {
                    item.rightAction();
                }
            }
        }
    }


    /**
     * A tap on a row only moves the selection to it.
     */
    private class ItemAction implements WechatContactsItemView.IitemAction {
        @Override
        public void onNormalClick(int itemIndex) {
            FoUtil.printLog(TAG + " ItemAction->itemIndex:" + itemIndex);
            changeSelectBackground(itemIndex);
        }
    }

    /**
     * listData is filled by initDataPage, or by whoever builds pages for setPageList.
     */
    public class ItemDataPage {
        List<WechatContactModel> listData;
    }

    //增加新的 联系人 list
    public void addNewWechatContactModel(List<WechatContactModel> newList) {
        if (contacts == null) {
            contacts = new ArrayList<WechatContactModel>();
        }
        if (newList != null && newList.size() > 0) {
            for (int i = 0; i < newList.size(); i++) {
                WechatContactModel newModel = newList.get(i);
                if (newModel != null) {
                    contacts.add(newModel);
                }
            }
        }
        // refresh current page
        initDataPage();
        setItemData(currentPage, currentIndex);
        showPreNextPage(showPreNextPage);
    }

    /**
     * Starts on. It gates footer clicks and footer visibility, and navigation methods pass its
     * current value back in only to refresh the footer.
     */
    private boolean showPreNextPage = true;

    /**
     * With 3 pages on page 0, the previous hint is hidden and the next hint shown; on page 2 the
     * next hint and the "or" separator become GONE. The next-hint block runs last, so a hidden
     * next hint always hides the separator, even when the previous hint is shown.
     */
    public void showPreNextPage(boolean flag) {
        showPreNextPage = flag;
        if (footerView == null)
            return;
        if (!flag) {
            footerView.setVisibility(View.INVISIBLE);
            return;
        }
        if (itemPageList == null || itemPageList.size() <= 1) {
            footerView.setVisibility(View.INVISIBLE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        int allPage = itemPageList.size();
        boolean canShowPre = true;
        boolean canShowNext = true;
        if (this.currentPage < 1) {
            canShowPre = false;
        }
        if (currentPage >= allPage - 1) {
            canShowNext = false;
        }
        if (!canShowPre) {
            footer_state_text_or.setVisibility(View.INVISIBLE);
            footer_state_text_pre.setVisibility(View.INVISIBLE);
        } else if (footer_state_text_pre.getVisibility() != View.VISIBLE) {
            footer_state_text_or.setVisibility(View.VISIBLE);
            footer_state_text_pre.setVisibility(View.VISIBLE);
        }
        if (!canShowNext) {
            footer_state_text_or.setVisibility(View.GONE);
            footer_state_text_next.setVisibility(View.GONE);
        } else if (footer_state_text_next.getVisibility() != View.VISIBLE) {
            footer_state_text_or.setVisibility(View.VISIBLE);
            footer_state_text_next.setVisibility(View.VISIBLE);
        }
    }
}
