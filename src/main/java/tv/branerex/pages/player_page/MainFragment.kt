/*
 * Runs the player screen. It adds the info, left-menu, video and playlist child fragments,
 * connects three view models and a swipe controller to the data binding, and turns remote keys,
 * touches and bus events into showing or hiding the overlay menu. Setup happens in a fixed order:
 * onCreate adds the children, onCreateView inflates the binding, onActivityCreated gets the view
 * models and sets up touch handling, and onStart binds listeners and registers on the event bus,
 * which onStop undoes. Whether the menu is shown is held by menuTimer's enabled flag, which only
 * showMenu and onTimeout change.
 */
package tv.branerex.pages.player_page

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import viewmodel.ChannelInfoViewModel
import viewmodel.NumberInputViewModel
import app.device.DeviceInfo
import app.device.LifecycleFragment
import app.player.binding.FragmentMainBinding
import app.dialog.WelcomeDialog
import com.squareup.otto.Subscribe
import events.ConfigChangedEvent
import events.DialogEvent
import events.GlobalMessageEvent
import events.RefreshEvent
import info.InfoMenuFragment
import app.controls.LeftMenuFragment
import keys.KeyEventHandler
import app.playlist2.IdleViewModel
import app.playlist2.PlaylistFragment
import app.playlist2.TimeoutListener
import app.playlist2.VolumeSwipeController
import timer.StopMenuTimerEvent
import tv.branerex.BranerexApp
import tv.branerex.R
import utils.LayoutUtils
import app.navigation.NetworkStatusMonitor
import app.player.PlayerFragment

/**
 * Keys arrive through KeyEventHandler, and the menu's auto-hide arrives as onTimeout through
 * TimeoutListener.
 */
class MainFragment : LifecycleFragment(), KeyEventHandler, TimeoutListener {

    private lateinit var binding: FragmentMainBinding
    private var menuTimer: IdleViewModel? = null
    private var digitInputHandler: NumberInputViewModel? = null
    private var channelInfoModel: ChannelInfoViewModel? = null
    private var touchHandler: VolumeSwipeController? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always far outside the 5-second window.
     */
    private var lastBackPressTime = 0L

    private val appSettings = BranerexApp.instance.sizes
    private val appStateStore = BranerexApp.instance.repository
    private val networkMonitor = NetworkStatusMonitor()
    private val eventBus = BranerexApp.instance.eventBus

    private var infoMenuFragment: InfoMenuFragment? = null
    private var leftMenuFragment: LeftMenuFragment? = null
    private var videoFragment: PlayerFragment? = null
    private var playlistMenuFragment: PlaylistFragment? = null

    /**
     * Each child is looked up by tag before it is created, so when this fragment is re-created
     * from saved state the restored children are reused rather than added twice. This runs from
     * onCreate, so all four fields are set before onStart and the listeners dereference them.
     */
    private fun initChildFragments() {
        val fm = childFragmentManager
        infoMenuFragment = fm.findFragmentByTag("info_menu") as InfoMenuFragment?
        if (infoMenuFragment == null) {
            infoMenuFragment = InfoMenuFragment()
            fm.beginTransaction().apply {
                add(R.id.channel_info, infoMenuFragment!!, "info_menu")
            }.commit()
        }
        leftMenuFragment = fm.findFragmentByTag("left_menu") as LeftMenuFragment?
        if (leftMenuFragment == null) {
            leftMenuFragment = LeftMenuFragment()
            fm.beginTransaction().apply {
                add(R.id.leftBar, leftMenuFragment!!, "left_menu")
            }.commit()
        }
        videoFragment = fm.findFragmentByTag("video_fr") as PlayerFragment?
        if (videoFragment == null) {
            videoFragment = PlayerFragment()
            fm.beginTransaction().apply {
                add(R.id.videoView, videoFragment!!, "video_fr")
            }.commit()
        }
        playlistMenuFragment = fm.findFragmentByTag("playlist_menu") as PlaylistFragment?
        if (playlistMenuFragment == null) {
            playlistMenuFragment = PlaylistFragment()
            fm.beginTransaction().apply {
                add(R.id.playlist, playlistMenuFragment!!, "playlist_menu")
            }.commit()
        }
    }

    /**
     * menuTimer and digitInputHandler are assigned in onActivityCreated, so this throws if it runs before it.
     * Every listener set here is removed in clearCallbacks.
     */
    private fun bindListeners() {
        menuTimer!!.setListener(this)
        // The divider is clickable only while the left menu reports it is not open. It starts
        // non-clickable in setupTouchAndClicks.
        leftMenuFragment!!.setOpenListener { open ->
            binding.divider.isClickable = !open
        }
        // A channel number typed on the remote is played here. The channel info is shown only if
        // the number matched and the menu is not currently enabled.
        digitInputHandler!!.setListener { position ->
            if (playlistMenuFragment!!.playChannelNumber(position) && !menuTimer!!.isEnabled()) {
                channelInfoModel!!.show()
            }
        }
        appSettings.setListener { updateVideoLayout() }
    }

    /**
     * Mirrors bindListeners and is called from onStop, so listeners live only between onStart and onStop.
     */
    fun clearCallbacks() {
        leftMenuFragment!!.setOpenListener(null)
        digitInputHandler!!.setListener(null)
        appSettings.setListener(null)
        menuTimer!!.setListener(null)
    }

    /**
     * Example: a 1920x1080 screen, a 80px left bar and menuSize 320 give menuWidth 400 and
     * videoWidth 1520. The ratio is 1.778, so the video is about 855 tall and the bottom panel
     * gets 1080 - 855 = 225.
     */
    private fun updateVideoLayout() {
        val screen = DeviceInfo.getScreenRect()
        val menuWidth = LayoutUtils.dimenToPx(requireContext(), R.dimen.left_bar_width) + appSettings.menuSize.get()
        val videoWidth = screen.width() - menuWidth
        val aspectRatio = screen.width().toFloat() / screen.height().toFloat()
        // The bottom panel takes the height left below the video at the screen's aspect ratio
        val videoHeight = (screen.height() - videoWidth / aspectRatio).toInt()
        binding.bottomPanel.layoutParams.height = videoHeight
        binding.buttonContainer.layoutParams.width = appSettings.menuSize.get()
        binding.buttonContainer.parent.requestLayout()
    }

    private fun setupTouchAndClicks() {
        menuTimer?.resetTimeout()
        // This must be created before onActivityCreated passes touchHandler to
        // binding.setControlModel.
        touchHandler = VolumeSwipeController(activity)
        updateVideoLayout()
        binding.overlay.setOnTouchListener(touchHandler)
        binding.divider.setOnClickListener { leftMenuFragment!!.resetState() }
        binding.divider.isClickable = false
        binding.overlay.setOnClickListener { toggleMenu() }
        // The touch is consumed only to close an open left menu. Returning false otherwise lets it
        // reach the buttons.
        binding.buttonContainer.setOnTouchListener { _, _ ->
            if (leftMenuFragment!!.hasOpenMenu()) {
                leftMenuFragment!!.resetState()
                true
            } else false
        }
    }

    private fun toggleMenu() {
        if (menuTimer?.isEnabled() == true) onTimeout() else showMenu()
    }

    /**
     * Each start step here has a matching stop in onStop. Keep the two in step.
     */
    override fun onStart() {
        super.onStart()
        // Keep the screen on
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A new welcome dialog is shown on every start, not only the first.
        WelcomeDialog(requireContext()).show()

        networkMonitor.start(requireContext())
        playlistMenuFragment!!.scrollToCurrentTrack()
        bindListeners()
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        // Clear the keep screen on flag
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        clearCallbacks()
        networkMonitor.stop()
        touchHandler?.hideVolumeIfShown()
        eventBus.unregister(this)
    }

    fun showMenu() {
        menuTimer?.setEnabled(true)
        channelInfoModel?.hide()
        playlistMenuFragment?.scrollToCurrentTrack()
        binding.buttonContainer.visibility = View.VISIBLE
        binding.progressContainer.visibility = View.VISIBLE
        touchHandler?.hideVolumeIfShown()
        touchHandler?.setIgnoreTouches(true)
        binding.bottomPanel.visibility = View.VISIBLE
        menuTimer?.resetTimeout()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Any key release while the menu is up restarts its hide countdown.
        if (event.action == KeyEvent.ACTION_UP && menuTimer!!.isEnabled()) {
            menuTimer!!.resetTimeout()
        }
        // While number entry is visible, confirm keys submit the number and never reach the menu
        // logic below. The DOWN event also returns true, so the whole press is consumed.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER ||
            event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (digitInputHandler?.visible?.get() == true) {
                if (event.action == KeyEvent.ACTION_UP) digitInputHandler!!.submit()
                return true
            }
        }
        // While the menu is hidden, the D-pad keys are handled here. With the menu shown they fall
        // through to return false, so normal focus navigation moves through the menu. If menuTimer
        // is null the block is skipped.
        if (menuTimer?.isEnabled() == false) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER ||
                event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (menuTimer?.isEnabled() == false) {
                    if (event.action == KeyEvent.ACTION_UP) showMenu()
                    return true
                }
            }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.action == KeyEvent.ACTION_UP) showMenu()
                return true
            }
            // Down and up step through channels directly and show the channel info, acting on
            // release only.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.action == KeyEvent.ACTION_UP) {
                    playlistMenuFragment!!.nextChannel()
                    channelInfoModel?.show()
                }
                return true
            }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (event.action == KeyEvent.ACTION_UP) {
                    playlistMenuFragment!!.previousChannel()
                    channelInfoModel?.show()
                }
                return true
            }
        }
        if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.action == KeyEvent.ACTION_UP) toggleMenu()
            return true
        }
        // The digit is the key code's offset from KEYCODE_0, for example KEYCODE_7 appends 7.
        if (event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            if (event.action == KeyEvent.ACTION_UP) digitInputHandler?.appendDigit(event.keyCode - KeyEvent.KEYCODE_0)
            return true
        }
        // Mute keys
        if ((event.keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || event.keyCode == KeyEvent.KEYCODE_MUTE) && event.action == KeyEvent.ACTION_UP) {
            // The mute key still falls through to return false, so the system applies the mute and
            // only the menu's volume display is refreshed here.
            leftMenuFragment?.refreshVolume()
        }
        return false
    }

    /**
     * The view models must be obtained before setupTouchAndClicks, which calls menuTimer, and
     * before they are handed to the binding.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        binding.lifecycleOwner = this
        menuTimer = obtainViewModel(IdleViewModel::class.java)
        digitInputHandler = obtainViewModel(NumberInputViewModel::class.java)
        channelInfoModel = obtainViewModel(ChannelInfoViewModel::class.java)
        setupTouchAndClicks()
        menuTimer!!.dataSource = appStateStore
        binding.setSeekModel(menuTimer)
        binding.setItemModel(digitInputHandler)
        binding.setHandler(channelInfoModel)
        binding.setControlModel(touchHandler)
        binding.setPlayerState(networkMonitor)
    }

    @Subscribe
    fun needHideMenu(event: DialogEvent?) {
        onTimeout()
    }

    /**
     * Undoes each step of showMenu, also closing any open left menu, and cancels rather than
     * resets the timeout.
     */
    override fun onTimeout() {
        menuTimer?.setEnabled(false)
        leftMenuFragment?.resetState()
        binding.buttonContainer.visibility = View.GONE
        binding.progressContainer.visibility = View.GONE
        touchHandler?.setIgnoreTouches(false)
        binding.bottomPanel.visibility = View.GONE
        menuTimer?.cancelTimeout()
    }

    override fun handleBackPressed(): Boolean {
        // A back press first closes an open left menu or clears a non-empty query, without hiding
        // the menu.
        if (leftMenuFragment?.hasOpenMenu() == true || menuTimer?.queryNotEmpty?.get() == true) {
            leftMenuFragment?.resetState()
            menuTimer?.clearQuery()
            return true
        }
        // With the menu hidden, back asks for a confirming second press.
        if (menuTimer?.isEnabled() != true) {
            val currentTime = System.currentTimeMillis()
            // Example: a press at t shows the toast. A press at t+3000 is 3000 ≤ 5000 and returns
            // false to let the exit proceed, while a press at t+6000 shows the toast again and
            // restarts the window.
            if (currentTime - lastBackPressTime > 5000) {
                Toast.makeText(requireContext(), "Для выхода из приложения нажмите кнопку \"Назад\" еще раз", Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime
                return true
            }
            // Second press within 5 seconds is let through
            return false
        }
        onTimeout()
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initChildFragments()
    }

    @Subscribe
    fun showGlobalMessage(msg: GlobalMessageEvent) {
        // A non-empty message is shown through menuTimer's query. An empty one clears the query
        // only if it is currently visible.
        if (msg.message.length != 0) {
            menuTimer!!.visible = true
            menuTimer!!.query.set(msg.message)
        } else if (menuTimer!!.visible) {
            menuTimer!!.clearQuery()
        }
    }

    @Subscribe
    fun showOrRestartMenuTimer(event: ConfigChangedEvent?) {
        if (menuTimer!!.isEnabled()) {
            menuTimer!!.resetTimeout()
        } else showMenu()
    }

    @Subscribe
    fun stopMenuTimer(event: StopMenuTimerEvent?) {
        menuTimer!!.cancelTimeout()
    }

    @Subscribe
    fun userInteraction(event: RefreshEvent?) {
        menuTimer!!.resetTimeout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate<FragmentMainBinding>(
            inflater,
            R.layout.fragment_main,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

}
