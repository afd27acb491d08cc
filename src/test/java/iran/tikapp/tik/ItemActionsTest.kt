/*
 * Exercises the like, bookmark and share actions of item screens, comments with ratings and
 * reports, a news article and a content profile. Each test acts on views or options menu items,
 * then checks toasts, counters and started intents, and reads server state back through
 * ItemService. Shared text is checked by unwrapping the chooser intent. Several tests open the
 * same intent twice, so a change made on the first screen must appear on a fresh activity, showing
 * that the server stored it.
 */
package iran.tikapp.tik

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import com.google.gson.JsonObject
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.ui.activities.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** like / bookmark / share on item screens, comments, news, content profile. */
class ItemActionsTest : ContentTestBase() {
    /**
     * Returns the item's data object as raw JSON, so flags such as isLiked and isBookmark can be
     * read without a model class; a missing body throws.
     */
    private fun item(type: Int, id: String): JsonObject =
        api(ItemService::class.java).getItem(type, id).execute().body()!!.asJsonObject["data"].asJsonObject

    /**
     * Takes the next started intent, asserts it is a chooser, and returns the text of the intent
     * wrapped in its EXTRA_INTENT; a missing inner intent or text throws.
     */
    private fun sharedText(a: android.app.Activity): String {
        val chooser = next(a)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test // J26: like button, bookmark and share menu of an item screen; the server then answers the new state
    fun likeBookmarkAndShareAProfile() {
        login("09125560001")
        // The same intent is reused later for a second open, so the second screen loads the item
        // after the changes.
        val intent = BaseActivity2.createIntent(app, "p1", ItemType.Profile)
        val a = open(ProfileActivity::class.java, intent)
        val likes = a.findViewById<TextView>(ViewIds.tv_like_count)
        // The count shown before the like is the baseline; a like must raise the label by exactly
        // one without a reload.
        val before = likes.text.toString().toInt()
        a.findViewById<View>(ViewIds.btn_like).performClick()
        settle()
        assertEquals("پسندیدم", toast())
        assertEquals("${before + 1}", likes.text.toString())
        // Bookmark and share are options menu items, so they are clicked through the shadow rather
        // than found as views.
        shadowOf(a).clickMenuItem(R.id.btn_bookmark)
        settle()
        // Both flags are read from the server, which confirms that the like and the bookmark were
        // stored and not only shown.
        assertTrue(item(6, "p1")["isBookmark"].asBoolean && item(6, "p1")["isLiked"].asBoolean)
        shadowOf(a).clickMenuItem(R.id.btn_share)
        // The shared text is the site share URL built from the item type number and the id.
        assertEquals("http://website.example/share/6/p1", sharedText(a))

        // A fresh screen shows the raised count, and the same button now removes the like; the
        // bookmark item likewise removes the mark.
        val again = open(ProfileActivity::class.java, intent)
        assertEquals("${before + 1}", again.findViewById<TextView>(ViewIds.tv_like_count).text.toString())
        again.findViewById<View>(ViewIds.btn_like).performClick()
        settle()
        assertEquals("از حالت پسندیده خارج شد", toast())
        shadowOf(again).clickMenuItem(R.id.btn_bookmark)
        settle()
        assertTrue(!item(6, "p1")["isBookmark"].asBoolean && !item(6, "p1")["isLiked"].asBoolean)
    }

    @Test // J26 error path: liking on a screen loaded before the same user liked elsewhere is refused as already liked, and that screen then shows it liked
    fun likeAlreadyLikedIsRefused() {
        login("09125560002")
        val intent = BaseActivity2.createIntent(app, "p1", ItemType.Profile)
        // Both screens load before any like, so both show the item unliked. After the first screen
        // likes it, the second screen's like is refused by the server.
        val first = open(ProfileActivity::class.java, intent)
        val second = open(ProfileActivity::class.java, intent)
        first.findViewById<View>(ViewIds.btn_like).performClick()
        settle()
        second.findViewById<View>(ViewIds.btn_like).performClick()
        settle()
        assertEquals("قبلا پسندیده اید", toast())
        // The refused like leaves the item liked on the server, and the second screen now treats
        // it as liked, so its next click unlikes.
        assertTrue(item(6, "p1")["isLiked"].asBoolean)
        second.findViewById<View>(ViewIds.btn_like).performClick()
        settle()
        assertEquals("از حالت پسندیده خارج شد", toast())
    }

    @Test // J27: add a comment with stars from the comments screen, see it with the rating chart, report it once
    fun addListAndReportComments() {
        login("09125560003")
        val list = open(CommentActivity::class.java, CommentActivity.newIntent(app, "n3", ItemType.News))
        // No votes exist yet for this item, so the count line shows zero.
        assertEquals("از مجموع 0 رای", list.findViewById<TextView>(R.id.tv_count).text.toString())
        list.findViewById<View>(R.id.comment_addFab).performClick()
        // The add button's intent is kept so that a second add screen for the same item can be
        // opened later.
        val addIntent = next(list)
        val add = open(AddCommentActivity::class.java, addIntent)
        // A rating of 4 with text makes a valid comment, and a successful send closes the add
        // screen.
        add.findViewById<AppCompatRatingBar>(ViewIds.ratingBar_comment).rating = 4f
        add.findViewById<AppCompatEditText>(ViewIds.et_comment_text).setText("خبر خوبی بود")
        shadowOf(add).clickMenuItem(R.id.btn_send_comment)
        settle()
        assertEquals("نظر شما ثبت شد", toast())
        assertTrue(add.isFinishing)

        val again = open(CommentActivity::class.java, CommentActivity.newIntent(app, "n3", ItemType.News))
        // The reopened list shows the text, a rating label of 4/0 and one vote, and the bar for
        // four stars counts 1.
        assertTrue(shown(again).containsAll(listOf("خبر خوبی بود", "4/0", "از مجموع 1 رای")))
        assertEquals("1", again.findViewById<TextView>(R.id.tv_rate_bar_4).text.toString())
        // The report flow runs twice on the same first row: the first confirmed report is accepted
        // and the second is refused.
        for (expected in listOf("گزارش ثبت شد", "قبلا گزارش ثبت کرده اید")) {
            row(again.findViewById(R.id.rv_comments)).findViewById<View>(ViewIds.report_comment).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            assertEquals(expected, toast())
        }
        // A second comment from the same user on the same item is refused, even with a different
        // rating.
        val second = open(AddCommentActivity::class.java, addIntent)
        second.findViewById<AppCompatRatingBar>(ViewIds.ratingBar_comment).rating = 2f
        shadowOf(second).clickMenuItem(R.id.btn_send_comment)
        settle()
        assertEquals("شما قبلا نظر ثبت کرده اید", toast())
    }

    @Test // J27 error path: a comment without stars and text is refused before anything is sent
    fun emptyCommentIsRefused() {
        login("09125560004")
        // Nothing is set, so the rating stays 0 and fails the screen's 1 to 5 check; the screen
        // stays open and nothing reaches the server.
        val add = open(AddCommentActivity::class.java, AddCommentActivity.createIntent(app, "n2", ItemType.News))
        shadowOf(add).clickMenuItem(R.id.btn_send_comment)
        settle()
        assertEquals("امتیاز باید بین 1 تا 5 باشد", toast())
        assertTrue(!add.isFinishing)
        // The server's vote count of 0 shows that no comment was stored.
        assertEquals(0, api(ItemService::class.java).getComments(ItemType.News, "n2", 1).execute().body()!!.data!!.voteCount)
    }

    @Test // J24: a news article with agency, views and related news; share and a related item open as the app links them
    fun newsArticleRelatedAndShare() {
        login("09125560005")
        // The article must show its title, agency, body and related news, and its visit count must
        // be above 120.
        val a = open(NewsActivity::class.java, BaseActivity2.createIntent(app, "n1", ItemType.News))
        assertTrue(shown(a).containsAll(listOf("رونمایی از تلفن همراه تازه (New Phone)", "خبرگزاری نمونه", "متن کامل خبر فناوری.",
            "پیروزی تیم شیرهای سرخ (Red Lions win)", "آغاز فصل جدید لیگ (League season)")))
        assertTrue(a.findViewById<TextView>(ViewIds.tv_visit_count).text.toString().toInt() > 120)
        a.findViewById<View>(ViewIds.news_share).performClick()
        assertEquals("http://website.example/share/5/n1", sharedText(a))
        // The first related row opens another NewsActivity, the same screen as the article, with
        // id n2.
        row(a.findViewById(ViewIds.rv_items)).performClick()
        val related = next(a)
        assertEquals(NewsActivity::class.java.name to "n2", related.component!!.className to related.getStringExtra("id"))
    }

    @Test // J25: a content profile's header and posts; a post opens its own screen
    fun profileHeaderPostsAndOnePost() {
        login("09125560006")
        // The header must show the profile name, its description and the value 2. Tapping the
        // first post opens ProfileItemActivity with id pp1, whose screen shows the profile name
        // with the post's title and text.
        val a = open(ProfileActivity::class.java, BaseActivity2.createIntent(app, "p1", ItemType.Profile))
        assertTrue(shown(a).containsAll(listOf("تیم تیک (Tik Team)", "صفحه رسمی برنامه", "2")))
        row(a.findViewById(ViewIds.rv_posts)).performClick()
        val post = next(a)
        assertEquals(ProfileItemActivity::class.java.name to "pp1", post.component!!.className to post.getStringExtra("id"))
        assertTrue(shown(open(ProfileItemActivity::class.java, post)).containsAll(listOf("تیم تیک (Tik Team)", "پشت صحنه", "تصاویری از پشت صحنه")))
    }
}
