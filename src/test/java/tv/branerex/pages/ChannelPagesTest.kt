/*
 * Drives the channel pages under Robolectric. Each test seeds the channel table through the
 * repository, starts MainActivity and moves through the nav host by clicks, key events and toolbar
 * menu items. It then checks both the on-screen list and the TvChannel table, which is read with
 * raw SQL. rows() and keys() read the table directly, so a table check does not depend on any
 * page, while shown() reads the list in the same format by binding every adapter position.
 * Background work is awaited with waitFor, which turns the main looper in small steps until a
 * condition holds. The media service is bound before every test because the player page binds it
 * as soon as the activity starts.
 */
package tv.branerex.pages

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.channels2.ChannelCategory
import app.channels2.Playlist
import app.channels2.StreamInfo
import app.dialog.TwoButtonDialog
import app.favorites.FavoriteChannelsViewModel
import app.playlist3.ChannelRepository
import dialog.ChannelSelection
import filepicker.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import keys.KeyEventHandler
import tv.branerex.BranerexApp
import tv.branerex.R
import tv.branerex.custom_view.ResizebleTextView
import tv.branerex.data.db.AppDb
import tv.branerex.services.BranerexMediaService
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.time.Duration

/** The channel pages, each job from the app's start: left bar -> edit channels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ChannelPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    /**
     * A playlist with CRLF line ends and five entries: one with a tvg-id, a name that contains a
     * comma, an EXTINF followed by another EXTINF instead of a link, an EXTINF with duration 0,
     * and a bare link with no EXTINF. The tests expect four channels from it. The linkless entry
     * is dropped, and the bare link becomes a fourth channel whose row string is just its number.
     */
    private val m3u = "#EXTM3U\r\n#EXTINF:-1 tvg-id=\"first.ru\",Первый канал\r\nhttp://stream.example/1.m3u8\r\n" +
        "#EXTINF:-1 tvg-name=\"Кино, HD\",Кино, HD\r\nhttp://stream.example/2.m3u8\r\n#EXTINF:-1,Без ссылки\r\n" +
        "#EXTINF:0,Третий\r\nhttp://stream.example/3.ts\r\nhttp://stream.example/4.ts\r\n"
    /**
     * Expected tail of rows() when the playlist is appended to channels numbered 1 and 5.
     * Numbering continues after the highest, 5, so the four imported channels get 6, 7, 8 and 9.
     */
    private val imported = "Первый канал6 Кино, HD7 Третий8 9"

    /** The player page binds the media service; Robolectric hands it the real one. */
    @Before
    fun bindMediaService() = shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, BranerexMediaService::class.java),
        Robolectric.buildService(BranerexMediaService::class.java).create().get().onBind(Intent()))

    /**
     * Stores one channel per argument, titled A, B, C and so on in argument order, each with a
     * single stream whose link ends in the matching lower-case letter. The channel number is the
     * argument, so seed(3, 1, 2) stores A3 B1 C2. It runs on the io scheduler and blocks until the
     * insert completes, so the table is filled before any activity starts.
     */
    private fun seed(vararg numbers: Int) = ChannelRepository.getInstance().insertChannels(numbers.mapIndexed { i, n ->
        Playlist().apply {
            title = "${'A' + i}"
            number = n
            streams = listOf(StreamInfo(0, 1000, 0, "", "http://s.example/${'a' + i}", ""))
        }
    }).subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * Reads the table straight from the database, with name and number glued together and rows
     * joined by spaces in number order. For example, seed(3, 1, 2, 5, 4) reads back as "B1 C2 A3
     * E4 D5". An empty table gives an empty string, and use closes the cursor.
     */
    private fun rows(): String = AppDb.getInstance().openHelper.readableDatabase
        .query("SELECT name, number FROM TvChannel ORDER BY number").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + c.getInt(1) else null }.joinToString(" ")
        }

    /**
     * Primary keys in key order, comma-separated. Comparing them before and after an action shows
     * whether rows kept their identity or were deleted and inserted again.
     */
    private fun keys(): String = AppDb.getInstance().openHelper.readableDatabase
        .query("SELECT key FROM TvChannel ORDER BY key").use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) else null }.joinToString()
        }

    /**
     * Runs the main-looper tasks that fall due within the next 50 ms of looper time. It is called
     * after each interaction so that clicks, navigation and posted updates settle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Polls cond up to 1000 times; each round advances the main looper 10 ms and sleeps 5 ms of
     * real time so io-thread work can finish, about 15 s at most. An exception thrown by cond,
     * such as a failed !! on a view that is not there yet, counts as not yet true. On timeout the
     * error names the wait and prints the current table rows.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        for (i in 0 until 1000) {
            if (runCatching(cond).getOrDefault(false)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        throw AssertionError("not reached: $what; rows ${rows()}")
    }

    /**
     * The nav host inside MainActivity. page() is its primary fragment, the page currently shown,
     * and at() is the current destination id, used to check navigation.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun page(): Fragment = host.childFragmentManager.primaryNavigationFragment!!
    private fun at() = host.navController.currentDestination!!.id
    private fun <T : View> v(id: Int): T = page().requireView().findViewById(id)!!
    /**
     * Pages differ in the id of their list, recyclerView or list. The second id is looked up only
     * when the first is absent, and a page with neither fails the !!.
     */
    private fun list(): RecyclerView = page().requireView().findViewById(R.id.recyclerView) ?: v(R.id.list)
    /**
     * Title and number text of every row, joined in the same format as rows() so the two can be
     * compared directly. Each position goes through row(), because a RecyclerView only holds views
     * for rows on screen.
     */
    private fun shown(): String = (0 until list().adapter!!.itemCount).joinToString(" ") { row(it).let { r ->
        r.findViewById<TextView>(R.id.channel_title)!!.text.toString() + r.findViewById<TextView>(R.id.channel_number)!!.text
    } }

    /**
     * Scrolls position i into view and lets the layout pass run before asking for its holder.
     * Without the idle, the holder for a row that was off screen is null and the !! fails.
     */
    private fun row(i: Int): View {
        list().scrollToPosition(i)
        idle()
        return list().findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Sends a DOWN then an UP of code through the activity and returns whether each one was
     * handled. Tests expect [true, true] when a page consumes the key.
     */
    private fun key(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .map { activity.dispatchKeyEvent(KeyEvent(it, code)) }.also { idle() }

    /**
     * Runs a toolbar menu item as if it were chosen. The delete-channels page keeps its menu in
     * toolbar2, every other page in toolbar. The assertion fails when no item with that id handled
     * the action.
     */
    private fun menu(id: Int) = assertTrue(v<Toolbar>(if (at() == R.id.deleteChannelsFragment) R.id.toolbar2 else R.id.toolbar)
        .menu.performIdentifierAction(id, 0)).also { idle() }

    private fun back() = activity.onBackPressed().also { idle() }

    /**
     * The latest dialog, cast to the two-button type whose text and buttons the tests read and
     * press.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as TwoButtonDialog
    /**
     * The import's replace-or-append question appears only after the file has been read, so it is
     * awaited. The import tests show the left button replacing and the right button appending.
     */
    private fun choice(): TwoButtonDialog {
        waitFor("import choice") { ShadowDialog.getLatestDialog() is ChannelSelection }
        return dialog()
    }
    private fun TwoButtonDialog.text() = findViewById<TextView>(R.id.dialog_text)!!.text.toString()
    private fun TwoButtonDialog.press(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    /** Starts the app and opens the channel manager from the left bar, with the stored channels listed. */
    private fun manager(): Fragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.edit_channels_button)!!.performClick()
        idle()
        assertEquals(R.id.channelManagerFragment, at())
        // The list fills in the background and is ready when the adapter holds as many rows as the
        // table. Empty strings are filtered out because an empty table's rows() splits into one
        // empty element, which would otherwise count as a row.
        waitFor("list") { list().adapter!!.itemCount == rows().split(" ").filter { it.isNotEmpty() }.size }
        return page()
    }

    /**
     * Clicking a manager row opens its action popup. button is the id of the action inside it:
     * edit, edit_num, up, down or delete.
     */
    private fun popup(i: Int, button: Int) {
        row(i).performClick()
        idle()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button)!!.performClick()
        idle()
    }

    /** Starts the import from the hint bar and answers the picker with the file; the picker lists it. */
    private fun import(text: String?, viaPicker: Boolean = false) {
        // Granting storage first means the add_channels click starts the file picker for a result
        // instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        v<View>(R.id.add_channels).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilePickerActivity::class.java.name, started.intent.component!!.className)
        val file = File(Environment.getExternalStorageDirectory(), "list.m3u")
        if (text != null) file.writeText(text)
        // The picker hands back the chosen path under result_file_path. With no text, a path to a
        // file that does not exist is returned, which the import must report.
        var result = Intent().putExtra("result_file_path", if (text != null) file.path else "/nope/x.m3u")
        // With viaPicker, the real picker activity runs on the started intent and list.m3u is
        // clicked in its list. The result the picker set on finishing is then passed back instead
        // of the hand-built one.
        if (viaPicker) {
            val picker = Robolectric.buildActivity(FilePickerActivity::class.java, started.intent).setup().get()
            val names = picker.findViewById<ListView>(android.R.id.list)!!
            val i = (0 until names.count).first { names.getItemAtPosition(it) == "list.m3u" }
            names.performItemClick(null, i, i.toLong())
            assertTrue(picker.isFinishing)
            result = shadowOf(picker).resultIntent
        }
        // Delivers the result to the activity as RESULT_OK, which starts the import.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
    }

    @Test
    fun managerListsChannelsByNumberAndBackLeaves() {
        // The numbers are stored out of order, so the list must come back sorted by number: B1 C2
        // A3 E4 D5.
        seed(3, 1, 2, 5, 4)
        manager()
        assertEquals("channel_manager_fragment", host.navController.currentDestination!!.label)
        assertEquals("B1 C2 A3 E4 D5", shown())
        assertEquals(View.GONE, v<View>(R.id.loading_view).visibility)
        // The manager page leaves fullscreen, and going back to the main page restores it.
        assertFalse(activity.fullscreen)
        val menu = v<Toolbar>(R.id.toolbar).menu
        assertNotNull(menu.findItem(R.id.add_ch)); assertNotNull(menu.findItem(R.id.add_pl)); assertNotNull(menu.findItem(R.id.delete))
        back()
        assertEquals(R.id.mainFragment, at())
        assertTrue(activity.fullscreen)
    }

    @Test
    fun digitsJumpToNumberAndMenuOpensOverflow() {
        seed(1, 2, 3, 4, 5)
        manager()
        // A digit is taken by the page and shown in the number panel. ENTER then hides the panel
        // and moves focus to the row numbered 3, at position 2.
        assertEquals(listOf(true, true), key(KeyEvent.KEYCODE_3))
        val panel = findPanel(page().requireView())!!
        assertEquals(View.VISIBLE, (panel.parent as View).visibility)
        assertEquals("3", panel.text.toString())
        assertEquals(listOf(true, true), key(KeyEvent.KEYCODE_ENTER))
        assertEquals(View.GONE, (panel.parent as View).visibility)
        waitFor("focus on 3") { list().findViewHolderForAdapterPosition(2)?.itemView?.hasFocus() == true }
        // With no number shown, other keys and ENTER pass on: ENTER clicks the focused row, C.
        assertFalse((page() as KeyEventHandler).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)))
        // DPAD_CENTER clicks the focused row, C, which opens its action popup.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        shadowOf(app).latestPopupWindow.contentView.performClick()
        // MENU is taken by the manager page and opens the toolbar's overflow.
        assertEquals(listOf(true, true), key(KeyEvent.KEYCODE_MENU))
        assertTrue(v<Toolbar>(R.id.toolbar).isOverflowMenuShowing)
    }

    /**
     * Depth-first search for the first ResizebleTextView under view, which the digit tests use as
     * the number panel. Its parent is the box whose visibility shows or hides the panel.
     */
    private fun findPanel(view: View): ResizebleTextView? = when (view) {
        is ResizebleTextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPanel(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun importReplacesChannelsThroughThePicker() {
        seed(1, 2, 3, 4, 5)
        manager()
        import(m3u, viaPicker = true)
        // The left button replaces the list: the five seeded channels go, and the four imported
        // ones are numbered 1 to 4 in file order.
        choice().press(R.id.left_button)
        waitFor("replaced") { rows() == "Первый канал1 Кино, HD2 Третий3 4" }
        // Imported streams are stored with bitrate 1000 and type 0. The second channel keeps the
        // comma in its name and its own link.
        val streams = ChannelRepository.getInstance().getAllChannels().blockingFirst().map { it.streams.single() }
        assertEquals(listOf(1000, 0, "http://stream.example/2.m3u8"), streams[1].let { listOf(it.bitrate, it.type, it.url) })
        waitFor("listed") { shown() == "Первый канал1 Кино, HD2 Третий3 4" }
        assertEquals(View.GONE, v<View>(R.id.loading_view).visibility)
    }

    @Test
    fun importAppendsAfterTheHighestNumber() {
        seed(1, 5)
        manager()
        // Keys of A and B before the import. They must still lead the key list afterwards, so
        // appending leaves existing rows as they are.
        val before = keys()
        import(m3u)
        // The right button appends after the highest number, 5.
        choice().press(R.id.right_button)
        waitFor("appended") { rows() == "A1 B5 $imported" }
        assertTrue(keys().startsWith(before))
    }

    @Test
    fun importAutoAppendsWithoutAsking() {
        // The preference is committed synchronously before the activity starts. With auto_append
        // set, the import appends without showing the choice dialog. Nothing is seeded, so
        // numbering starts at 1.
        app.getSharedPreferences("UserInfo", 0).edit().putBoolean("auto_append", true).commit()
        manager()
        import(m3u)
        waitFor("appended") { rows() == "Первый канал1 Кино, HD2 Третий3 4" }
        assertFalse(ShadowDialog.getLatestDialog() is ChannelSelection)
    }

    @Test
    fun importFromThePlayerPageNumbersInFileOrder() {
        // The player page has its own add_channels view, so the import runs without opening the
        // manager, on an empty table.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        import(m3u)
        waitFor("stored") { rows() == "Первый канал1 Кино, HD2 Третий3 4" }
    }

    @Test
    fun importOtherOutcomesStoreNothing() {
        seed(1, 2)
        manager()
        // Storage denied: the permission is asked for, no picker; a grant opens it.
        v<View>(R.id.add_channels).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // The started intent names no component, so it is not the picker.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult.intent.component)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Passes the grant to the page as the answer to request 1001, which opens the picker. The
        // picker is then cancelled with no data, and nothing is stored.
        page().onRequestPermissionsResult(1001, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        // A file that cannot be read: its path in a toast, nothing stored.
        import(null)
        waitFor("error toast") { ShadowToast.getTextOfLatestToast()?.contains("/nope/x.m3u") == true }
        assertEquals(View.GONE, v<View>(R.id.loading_view).visibility)
        // The seeded rows are untouched after both the cancelled pick and the failed read.
        assertEquals("A1 B2", rows())
    }

    @Test
    fun addChannelNeedsNameAndLink() {
        seed(1, 2, 3, 4, 5)
        manager()
        menu(R.id.add_ch)
        assertEquals(R.id.addChannelFragment, at())
        v<EditText>(R.id.channel_name).setText("Спорт")
        menu(R.id.save)
        // Saving with only a name shows the fill-in toast and keeps the add page open.
        assertEquals("Заполните название и ссылку", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.addChannelFragment, at())
        // The link is typed with spaces around it and saved with the keyboard's Done action. It is
        // stored trimmed, and the new channel gets number 6, one past the highest.
        v<EditText>(R.id.playlist_link).setText(" http://s.example/1.m3u8 ")
        v<EditText>(R.id.playlist_link).onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("added") { at() == R.id.channelManagerFragment }
        assertEquals("A1 B2 C3 D4 E5 Спорт6", rows())
        assertEquals("http://s.example/1.m3u8", ChannelRepository.getInstance().getAllChannels().blockingFirst().last().streams.single().url)
        assertEquals("Данные обновлены", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editChannelChangesTitleAndUrl() {
        seed(1, 2, 3, 4, 5)
        manager()
        // C's key, used to check that editing changes the same row rather than adding one.
        val key = ChannelRepository.getInstance().getAllChannels().blockingFirst()[2].channelId
        popup(2, R.id.edit)
        assertEquals(R.id.editChannelFragment, at())
        // The form fills in the background with C's title and its single stream link.
        waitFor("loaded") { v<EditText>(R.id.title_edit).text.toString() == "C" }
        assertEquals("http://s.example/c", v<EditText>(R.id.subtitle_edit).text.toString())
        v<EditText>(R.id.title_edit).setText("C2")
        v<EditText>(R.id.subtitle_edit).setText("http://s.example/c2")
        menu(R.id.save)
        waitFor("saved") { at() == R.id.channelManagerFragment }
        val c = ChannelRepository.getInstance().getAllChannels().blockingFirst()[2]
        // Title and link change, while C's key and its number 3 stay.
        assertEquals(listOf(key, "C2", 3, "http://s.example/c2"), listOf(c.channelId, c.title, c.number, c.streams[0].url))
        assertEquals("A1 B2 C23 D4 E5", rows())
    }

    /** Renumbering C of A..E: the number typed, and the rows after Done. */
    @Test
    fun renumberMovesAndClamps() {
        seed(1, 2, 3, 4, 5)
        manager()
        // Each pair is a typed number and the rows expected after it. 9 is past the last number,
        // so C lands on 5 and D and E move up: A1 B2 D3 E4 C5. Then 1 puts C first and shifts A, B
        // and D down by one. An empty entry and 0 leave that order as it is.
        for ((typed, after) in listOf("9" to "A1 B2 D3 E4 C5", "1" to "C1 A2 B3 D4 E5", "" to "C1 A2 B3 D4 E5",
            "0" to "C1 A2 B3 D4 E5")) {
            // C moves in every round, so its position is looked up again in the shown list.
            popup(shown().split(" ").indexOfFirst { it.startsWith("C") }, R.id.edit_num)
            assertEquals(R.id.editChannelNumFragment, at())
            // Waits for the current number to be filled in before replacing it.
            waitFor("number shown") { v<EditText>(R.id.edit_text).text.isNotEmpty() }
            v<EditText>(R.id.edit_text).setText(typed)
            v<EditText>(R.id.edit_text).onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitFor("renumbered $typed") { at() == R.id.channelManagerFragment && rows() == after }
            assertEquals("Данные обновлены", ShadowToast.getTextOfLatestToast())
            waitFor("listed") { shown() == after }
        }
        // A non-numeric entry shows the error toast, keeps the page open and changes nothing. Back
        // then returns to the manager.
        popup(0, R.id.edit_num)
        v<EditText>(R.id.edit_text).setText("x")
        menu(R.id.save)
        assertEquals("Ошибка обновления данных, возможно число задано слишком большое или не правильное",
            ShadowToast.getTextOfLatestToast())
        back()
        assertEquals(R.id.channelManagerFragment, at())
        assertEquals("C1 A2 B3 D4 E5", rows())
    }

    @Test
    fun moveUpAndDownSwapNeighboursButNotPastTheEnds() {
        seed(1, 2, 3, 4, 5)
        manager()
        val before = keys()
        // Up on C at position 2 swaps it with B: A1 C2 B3.
        popup(2, R.id.up)
        waitFor("C up") { rows() == "A1 C2 B3 D4 E5" }
        waitFor("listed") { shown() == "A1 C2 B3 D4 E5" }
        // Up on the first row and down on the last change nothing. Down on B, now at position 2,
        // swaps it with D: A1 C2 D3 B4 E5.
        popup(0, R.id.up)
        popup(4, R.id.down)
        popup(2, R.id.down)
        waitFor("B down") { rows() == "A1 C2 D3 B4 E5" }
        // The keys are unchanged, so moves swap the numbers of existing rows.
        assertEquals(before, keys())
    }

    @Test
    fun deleteOneAfterConfirming() {
        seed(1, 2, 3, 4, 5)
        manager()
        popup(2, R.id.delete)
        assertEquals("Удалить канал?", dialog().text())
        // The left button cancels and keeps all rows. The right button deletes C and leaves the
        // other numbers as they were, so the gap at 3 stays.
        dialog().press(R.id.left_button)
        idle()
        assertEquals("A1 B2 C3 D4 E5", rows())
        popup(2, R.id.delete)
        dialog().press(R.id.right_button)
        waitFor("deleted") { rows() == "A1 B2 D4 E5" }
        // The player screen's list follows the table.
        back()
        // After going back, the app's playlist manager follows the table without C.
        waitFor("player list") { BranerexApp.instance.playlistManager.playlists.map { it.title } == listOf("A", "B", "D", "E") }
    }

    @Test
    fun deleteSeveralCheckedChannels() {
        seed(1, 2, 3, 4, 5)
        manager()
        // On the manager page the row checkboxes are hidden; the delete menu item opens the page
        // where they show.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.channel_check)!!.visibility)
        menu(R.id.delete)
        assertEquals(R.id.deleteChannelsFragment, at())
        waitFor("list") { list().adapter!!.itemCount == 5 }
        // Delete with nothing checked only shows the no-selection toast.
        menu(R.id.delete)
        assertEquals("Каналы не выбраны", ShadowToast.getTextOfLatestToast())
        // A click on a row toggles its check, so B and D become checked.
        row(1).performClick()
        row(3).performClick()
        idle()
        assertTrue(row(3).findViewById<CheckBox>(R.id.channel_check)!!.let { it.isShown && it.isChecked })
        menu(R.id.delete)
        // The confirmation text counts the checked rows. Confirming deletes B and D, keeps the
        // other numbers and returns to the manager.
        assertEquals("Удалить выбранные каналы (2)?", dialog().text())
        dialog().press(R.id.right_button)
        waitFor("deleted") { rows() == "A1 C3 E5" && at() == R.id.channelManagerFragment }
        assertEquals("Данные обновлены", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouritesToggleStarsAndFillTheFavouritesCategory() {
        seed(1, 2, 3, 4, 5)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val channels = BranerexApp.instance.playlistManager
        channels.setCategory(ChannelCategory.FAVORITE)
        // With the favourites category chosen, the main page shows an add row, textView17, whose
        // parent opens the favourites editor.
        waitFor("add row") { activity.findViewById<View>(R.id.textView17) != null }
        (activity.findViewById<View>(R.id.textView17)!!.parent as View).performClick()
        idle()
        assertEquals(R.id.editFavoriteFragment, at())
        waitFor("list") { list().adapter!!.itemCount == 5 }
        val key = ChannelRepository.getInstance().getAllChannels().blockingFirst()[2].channelId
        // The resource row C's star was drawn from: the border star when C is not a favourite, the
        // active star when it is.
        val star = { shadowOf(row(2).findViewById<ImageView>(R.id.favorite_star)!!.drawable).createdFromResId }
        assertEquals(R.drawable.ic_star_border, star())
        row(2).performClick()
        idle()
        assertEquals(R.drawable.ic_star_active, star())
        // One click stores C's key as the only entry of favorite_id_list in the UserInfo
        // preferences, and the favourites category then holds just C. A second click empties both.
        assertEquals("[$key]", app.getSharedPreferences("UserInfo", 0).getString("favorite_id_list", null))
        assertEquals(listOf("C"), channels.playlists.map { it.title })
        row(2).performClick()
        idle()
        assertEquals(R.drawable.ic_star_border, star())
        assertEquals("[]", app.getSharedPreferences("UserInfo", 0).getString("favorite_id_list", null))
        row(1).performClick()
        // B has just been made a favourite. The page's model is taken before leaving so it can be
        // checked after the page closes.
        val model = ViewModelProvider(page())[FavoriteChannelsViewModel::class.java]
        back()
        assertEquals(R.id.mainFragment, at())
        assertEquals(listOf("B"), channels.playlists.map { it.title })
        // the closed page's model no longer follows the store
        seed(9)
        // A sixth channel seeded after the page closed reaches the playlist manager under ALL,
        // while the model still holds the five channels it had.
        channels.setCategory(ChannelCategory.ALL)
        waitFor("sixth channel") { channels.playlists.size == 6 }
        idle()
        assertEquals(5, model.channels.value!!.size)
    }

    /** Digits jump on the delete and favourites pages too; MENU is not taken on the favourites page. */
    @Test
    fun digitsJumpOnFavouritesAndDeletePages() {
        seed(1, 2, 3, 4, 5)
        manager()
        menu(R.id.delete)
        waitFor("list") { list().adapter!!.itemCount == 5 }
        // Digit 4 on the delete page focuses position 3.
        jump(KeyEvent.KEYCODE_4, "4", 3)
        // Two backs: from the delete page to the manager, then from the manager to the main page.
        back()
        back()
        BranerexApp.instance.playlistManager.setCategory(ChannelCategory.FAVORITE)
        waitFor("add row") { activity.findViewById<View>(R.id.textView17) != null }
        (activity.findViewById<View>(R.id.textView17)!!.parent as View).performClick()
        idle()
        waitFor("list") { at() == R.id.editFavoriteFragment && list().adapter!!.itemCount == 5 }
        // On the favourites page, digit 3 focuses position 2, and MENU is not handled by the page.
        jump(KeyEvent.KEYCODE_3, "3", 2)
        assertFalse((page() as KeyEventHandler).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)))
    }

    /**
     * Presses a digit and checks that the panel shows it, then presses ENTER and waits until the
     * row at position has focus. Both events of each press must be handled.
     */
    private fun jump(code: Int, typed: String, position: Int) {
        assertEquals(listOf(true, true), key(code))
        val panel = findPanel(page().requireView())!!
        assertEquals(listOf(View.VISIBLE, typed), listOf((panel.parent as View).visibility, panel.text.toString()))
        assertEquals(listOf(true, true), key(KeyEvent.KEYCODE_ENTER))
        assertEquals(View.GONE, (panel.parent as View).visibility)
        waitFor("focus on $typed") { list().findViewHolderForAdapterPosition(position)?.itemView?.hasFocus() == true }
    }
}
