/*
 * Supplies curl-view pages from a fixed list of views, one page per view, choosing which view
 * textures each page side by index.
 */
package iss.com.party_member_pro.view.pagebook;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class PageProvider implements CurlView.PageProvider {
    private Context context;
    private ArrayList<View> views;

    public PageProvider(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getPageCount() {
        return views.size();
    }

    @Override
    public void updatePage(CurlPage page, int pageWidth, int pageHeight, int index) {
        // texture side: 1 = front, 2 = back, 3 = both
        if (index == 0) {
            page.setTexture(views.get(index), 1);
        } else if (index == views.size()) {
            page.setTexture(views.get(index - 1), 1);
            page.setTexture(views.get(index), 2);
        } else {
            // Indices past the first, other than one equal to the list size, get their own view on
            // both sides.
            page.setTexture(views.get(index), 3);
        }
    }

}
