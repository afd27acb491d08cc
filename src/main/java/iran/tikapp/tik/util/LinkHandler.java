/*
 * Turns a link type and URL string into a LinkResult and wires that result to a view's click.
 * resolveLink is the single dispatcher, reached through getIntent or linkForView. It branches on
 * UrlType and reads the URL as "type/id", as a block number, or as a numeric service code handled
 * by getIntentForCode. linkForView resolves the link once when it is called; its click listener
 * then either starts the intent or, for a Tab result, asks the hosting MainActivity to select a
 * tab.
 */
package iran.tikapp.tik.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.models.itemModels.UrlType;
import iran.tikapp.tik.ui.activities.AirplaneTicketActivity;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.ui.activities.BillActivity;
import iran.tikapp.tik.ui.activities.BlockMoreActivity;
import iran.tikapp.tik.ui.activities.BookmarkActivity;
import iran.tikapp.tik.ui.activities.BoughtActivity;
import iran.tikapp.tik.ui.activities.CardToCardActivity;
import iran.tikapp.tik.ui.activities.CategoryNewsActivity;
import iran.tikapp.tik.ui.activities.ChargeActivity;
import iran.tikapp.tik.ui.activities.InternetPackagesActivity;
import iran.tikapp.tik.ui.activities.KhalafiActivity;
import iran.tikapp.tik.ui.activities.MainActivity;
import iran.tikapp.tik.ui.activities.PageActivity;

import java.util.List;

public final class LinkHandler {
    /**
     * Maps a numeric service code to a ready Intent. Codes 1 to 6 open a screen directly, and 7 to
     * 10 open the bought or bookmark screens with a "_mode" extra that chooses what they list. A
     * non-numeric string makes parseInt throw, which the catch turns into null, and any number
     * outside 1 to 10 also returns null. For example, "7" yields BoughtActivity with mode
     * "_bought" and item type Book, while "abc" or "11" yields null.
     */
    public static final Intent getIntentForCode(Context context, String url) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        try {
            switch (Integer.parseInt(url)) {
                case 1:
                    return new Intent(context, CardToCardActivity.class);
                case 2:
                    return new Intent(context, ChargeActivity.class);
                case 3:
                    return new Intent(context, InternetPackagesActivity.class);
                case 4:
                    return new Intent(context, BillActivity.class);
                case 5:
                    return new Intent(context, KhalafiActivity.class);
                case 6:
                    return new Intent(context, AirplaneTicketActivity.class);
                case 7:
                    Intent intent = new Intent(context, BoughtActivity.class);
                    intent.putExtra("_mode", "_bought");
                    intent.putExtra("_item_type_key", ItemType.Book);
                    return intent;
                case 8:
                    Intent intent2 = new Intent(context, BoughtActivity.class);
                    intent2.putExtra("_mode", "_marked_book");
                    return intent2;
                case 9:
                    Intent intent3 = new Intent(context, BookmarkActivity.class);
                    intent3.putExtra("_mode", "_mode_bookmark");
                    return intent3;
                case 10:
                    Intent intent4 = new Intent(context, BookmarkActivity.class);
                    intent4.putExtra("_mode", "_mode_orders");
                    return intent4;
                default:
                    return null;
            }
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Each branch returns a LinkResult. Only the Service branch absorbs bad input; malformed
     * strings in the Page, item and Block branches throw NumberFormatException,
     * IndexOutOfBoundsException or NullPointerException straight to the caller.
     */
    private static final LinkResult resolveLink(Context context, UrlType $this$resolveLink, String url) {
        LinkType linkType;
        LinkResult linkResult;
        switch ($this$resolveLink) {
            case WebUrl:
                // The URL string goes to the system unchanged, and whichever app handles
                // ACTION_VIEW for it opens when the intent is started.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                linkType = LinkType.OpenActivity;
                linkResult = new LinkResult(linkType, intent, null, 4, null);
                return linkResult;
            case Page:
                // url has the form "<item type value>/<id>"
                List data = StringsKt.split(url, new String[]{"/"}, false, 0);
                // A URL without "/" makes get(1) throw IndexOutOfBoundsException.
                String itemURL = (String) data.get(1);
                ItemType itemType = null;
                // Picks the first ItemType whose numeric value equals the first segment; if none
                // matches, the throwNpe below raises NullPointerException.
                for (ItemType element : ItemType.values()) {
                    if (element.getValue() == Integer.parseInt((String) data.get(0))) {
                        itemType = element;
                        break;
                    }
                }
                if (itemType != null) {
                    BlockItem.UrlParts blockItem = new BlockItem.UrlParts(itemURL, itemType, Integer.parseInt((String) data.get(0)));
                    // There are three outcomes. Inside MainActivity, a first segment of exactly
                    // "2" becomes a Tab result whose id is the second segment, so "2/15" selects
                    // tab "15". Otherwise, a parts type number of 1 opens CategoryNewsActivity and
                    // any other number opens PageActivity, both with the parts' id. Because the
                    // Tab case depends on the context type, the same URL can resolve differently
                    // on different screens.
                    linkResult = (!(context instanceof MainActivity) || !Intrinsics.areEqual((Object) StringsKt.split(url, new String[]{"/"}, false, 0).get(0), (Object) "2")) ? blockItem.getTypeInt() == 1 ? new LinkResult(LinkType.OpenActivity, CategoryNewsActivity.Companion.createIntent(context, blockItem.getTypeInt(), blockItem.getId()), null, 4, null) : new LinkResult(LinkType.OpenActivity, PageActivity.PageLauncher.createIntent(context, blockItem.getTypeInt(), blockItem.getId()), null, 4, null) : new LinkResult(LinkType.Tab, null, (String) StringsKt.split(url, new String[]{"/"}, false, 0).get(1));
                    return linkResult;
                }
                Intrinsics.throwNpe();
                throw null;
            case item:
                // Parses "type/id" the same way as the Page branch, but every match opens
                // BaseActivity2 with the parts' id and ItemType.
                List data2 = StringsKt.split(url, new String[]{"/"}, false, 0);
                String itemURL2 = (String) data2.get(1);
                ItemType itemType2 = null;
                for (ItemType element2 : ItemType.values()) {
                    if (element2.getValue() == Integer.parseInt((String) data2.get(0))) {
                        itemType2 = element2;
                        break;
                    }
                }
                if (itemType2 != null) {
                    BlockItem.UrlParts it3 = new BlockItem.UrlParts(itemURL2, itemType2, Integer.parseInt((String) data2.get(0)));
                    linkResult = new LinkResult(LinkType.OpenActivity, BaseActivity2.Companion.createIntent(context, it3.getId(), it3.getType()), null, 4,
                            null);
                    return linkResult;
                }
                Intrinsics.throwNpe();
                throw null;
            case Block:
                linkType = LinkType.OpenActivity;
                // Here the whole URL must be a plain integer block number such as "12"; anything
                // else throws NumberFormatException.
                Intent intent3 = BlockMoreActivity.Companion.createIntent(context, Integer.parseInt(url));
                linkResult = new LinkResult(linkType, intent3, null, 4, null);
                return linkResult;
            case Service:
                // Unlike the other parsing branches, an unknown or non-numeric code falls back to
                // LinkType.None instead of throwing.
                Intent intent4 = getIntentForCode(context, url);
                if (intent4 != null) {
                    linkResult = new LinkResult(LinkType.OpenActivity, intent4, null, 4, null);
                } else {
                    linkResult = new LinkResult(LinkType.None, null, null, 4, null);
                }
                return linkResult;
            case None:
                linkResult = new LinkResult(LinkType.None, null, null, 4, null);
                return linkResult;
            default:
                // Reached only by a UrlType constant that has no branch above.
                throw new NoWhenBranchMatchedException();
        }

    }

    /**
     * Public entry point that rejects null arguments with an exception, then passes them to
     * resolveLink unchanged.
     */
    public static final LinkResult getIntent(UrlType $this$getIntent, Context context, String url) {
        Intrinsics.checkParameterIsNotNull($this$getIntent, "$this$getIntent");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        return resolveLink(context, $this$getIntent, url);
    }

    public static final void linkForView(BlockItem $this$linkForView, final Context context, View view) {
        Intrinsics.checkParameterIsNotNull($this$linkForView, "$this$linkForView");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "view");

        // The link is resolved once, when the view is bound, so parsing errors surface here rather
        // than on a tap, and every tap reuses this same LinkResult.
        final LinkResult link = resolveLink(context, $this$linkForView.getUrlType(), $this$linkForView.getUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // None matches no case, so taps on it do nothing. A Tab result is ignored unless
                // the context is a MainActivity, which is the only case where resolveLink creates
                // one.
                switch (link.getLinkType()) {
                    case Tab:
                        MainActivity mainActivity = (MainActivity) (context instanceof MainActivity ? context : null);
                        if (mainActivity != null) {
                            mainActivity.selectTab(link.getLinkId());
                            return;
                        }
                        return;
                    case OpenActivity:
                        context.startActivity(link.getIntent());
                        return;
                }
            }
        });
    }
}
