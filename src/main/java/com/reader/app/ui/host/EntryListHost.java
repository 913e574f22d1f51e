package com.reader.app.ui.host;

/** The activity that shows the entry list; re-selecting a tab asks it to scroll the current page. */
public interface EntryListHost {
    void scrollToPosition(int position, boolean smoothScroll);
}
