package iran.tikapp.tik.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.fragments.InviteFragment
import iran.tikapp.tik.fragments.InviteManualFragment
import iran.tikapp.tik.models.Contact
import iran.tikapp.tik.models.utilityModels.InviteRequest
import iran.tikapp.tik.services.api.UtilityService
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.adapters.PhoneContactAdapter
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.util.divider
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.filterPhoneNumber
import iran.tikapp.tik.util.selectedBold
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.warnToast
import pub.devrel.easypermissions.EasyPermissions

/**
 * Activity to send invite messages
 */
class InviteActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
	// holds the adapter of contact adapter
	val contactAdapter = PhoneContactAdapter()
	// the manual invite fragment
	private lateinit var manualFragment: InviteManualFragment

	// loads phone contacts and turns them to java objects
	private fun loadPhoneContacts(): Array<Contact> {
		val contactList = mutableListOf<Contact>()
		val cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)
		// A null cursor skips the loop and yields an empty array.
		while (cur != null && cur.moveToNext()) {
			val name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
			val rawPhoneNum = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
			val fixedNumber = rawPhoneNum.filterPhoneNumber()
			// Only numbers that start with "09" after filtering are kept; all others are dropped.
			if (fixedNumber.startsWith("09"))
				contactList.add(Contact(name, fixedNumber))
		}

		cur?.close()

		val temp = hashSetOf<String>()
		val finalList = mutableListOf<Contact>()
		contactList.forEach {
			// HashSet.add returns false for a number already seen, so only the first contact with
			// each number survives, in cursor order. Two entries sharing one number keep whichever
			// row came first, not the first by name.
			if (temp.add(it.phoneNumber))
				finalList.add(it)
		}

		// Sorting happens after de-duplication, so it never changes which duplicate was kept.
		return finalList.sortedWith(ContactNameComparator()).toTypedArray()
	}

	// name comparator for sorting alphabetically
	class ContactNameComparator: Comparator<Contact> {
		override fun compare(o1: Contact?, o2: Contact?): Int {
			return o1!!.name.compareTo(o2!!.name)
		}
	}

	// called when one of the permissions is denied
	override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
		errorToast(this, "لطفا مجوز خواندن مخاطبان را صادر کنید")
	}

	// called when one of the permissions is granted
	override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
		Observable.just(loadPhoneContacts()).subscribe {
			contactAdapter.setItems(it)
		}
	}

	// updates the count of selected contacts to send to user
	@SuppressLint("SetTextI18n")
	fun updateSendButton() {
		val count = contactAdapter.items.count { it.isSelected }
		val button = findViewById<FButtonCompat>(ViewIds.btn_send)
		button.isEnabled = count > 0
		button.text = "ارسال دعوت نامه ($count)"
	}

	// updates the send button status according to manual input
	fun updateManualSendButton() {
		val contact = manualFragment.contact
		val btn_send = findViewById<FButtonCompat>(ViewIds.btn_send)
		// Only emptiness is checked here; the click handler also checks the length.
		btn_send.isEnabled = contact.name.isNotEmpty() && contact.phoneNumber.isNotEmpty()
	}

	// runs on activity creation
	@SuppressLint("CheckResult")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_invite)
		
		setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar1))
		supportActionBar?.title = "دعوت دوستان"

		divider(findViewById(ViewIds.tabs))

		// make sure that we can read the contacts
		if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// When permission is missing, contacts are loaded later in onPermissionsGranted.
			ActivityCompat.requestPermissions(
				this,
				arrayOf(Manifest.permission.READ_CONTACTS),
				0x0c)
		} else {
			Observable.just(loadPhoneContacts()).subscribe {
				contactAdapter.setItems(it)
			}
		}

		// make the view pager
		val viewPagerAdapter = PagerAdapter(supportFragmentManager)

		// create the manual fragment and add both fragments
		manualFragment = InviteManualFragment()
		// The manual fragment must be created here, before any listener reads manualFragment,
		// because it is lateinit.
		viewPagerAdapter.addFragment(InviteFragment(), "لیست مخاطبین")
		viewPagerAdapter.addFragment(manualFragment, "دعوت دوستان")
		findViewById<RtlViewPager>(ViewIds.view_pager).adapter = viewPagerAdapter

		findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<RtlViewPager>(ViewIds.view_pager))

		// set listener for clicking send button
		findViewById<FButtonCompat>(ViewIds.btn_send).setOnClickListener {
			// current list of selected users
			var selected: List<Contact>

			// Page 0 is the contact list and page 1 is the manual form, matching the order of
			// addFragment below.
			if (findViewById<RtlViewPager>(ViewIds.view_pager).currentItem == 0) {
				// contact user list
				// make the new user selection
				selected = contactAdapter.items.filter { it.isSelected }
			} else {
				// make the manual input list
				val contact = manualFragment.contact
				if (contact.name.isEmpty() || contact.phoneNumber.isEmpty()) {
					warnToast(this@InviteActivity, "لطفا اطلاعات را وارد کنید")
					return@setOnClickListener
				}

				// The only format check on a manual number is its length of exactly 11 characters.
				if (contact.phoneNumber.length != 11) {
					warnToast(this@InviteActivity, "شماره موبایل اشتباه است")
					return@setOnClickListener
				}

				selected = listOf(contact)
			}


			// we make the communication with servers to send invites
			// make the progress dialog
			val progressDialog = showLoadingDialog(null, true)

			// make the request
			val call = NetworkClient.getRetrofit(this@InviteActivity, null).create(UtilityService::class.java)
				.postInvite(InviteRequest(selected))

			RequestExecutor.execute(call, {
				if (it.isSuccess) {
					// success for sending invite data
					// we just need to get sms:: number for sending invite sms
					val contact = it.data!!
					// An empty list means no one is left to invite, so no SMS intent is built.
					if (contact.allowUsers.isEmpty()) {
						warnToast(this@InviteActivity, "دوستان شما قبلا دعوت شده اند، یا ثبت نام کرده اند")
						return@execute
					}
					// Every number is followed by ';', so two numbers A and B give "smsto:A;B;"
					// with a trailing separator.
					var data = "smsto:"
					for (number in contact.allowUsers) {
						data += "$number;"
					}
					val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(data))
					intent.putExtra("sms_body", contact.message)
					// we catch the exception if there is no app that can send sms
					try {
						// startActivity throws when no app can handle ACTION_SENDTO with an smsto
						// URI.
						startActivity(intent)
					} catch(e: Exception) {
						errorToast(this@InviteActivity, "خطایی رخ داده!")
					}
				} else {
					errorToast(this@InviteActivity, "خطا در ارتباط با سرور")
				}
			}, {
				if (!call.isCanceled)
					errorToast(this@InviteActivity, "خطا در ارتباط با سرور")
			}) { _,_ ->
				progressDialog?.dismiss()
			}

			// make it possible to cancel the request
			progressDialog?.setOnCancelListener {
				// Cancelling the dialog also cancels the request in flight.
				call.cancel()
			}
		}

		findViewById<RtlViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) { }

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

			override fun onPageSelected(position: Int) {
				// change the button name for sending the message
				findViewById<FButtonCompat>(ViewIds.btn_send).text = "ارسال دعوت نامه"

				if (position == 0)
					updateSendButton()
				else
					updateManualSendButton()
			}
		})

		selectedBold(findViewById<TabLayout>(ViewIds.tabs))
	}

	// for jobs on actionbar
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.history_menu, menu)
		return true
	}

	// for history action on toolbar
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when(item.itemId) {
			R.id.btn_invite_history -> startActivity(Intent(this, InviteHistoryActivity::class.java))
		}
		// Returns true for every item, so all menu selections count as handled.
		return true
	}

	// runs each time user responds to getting permissions from activity
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Forwarding the result lets EasyPermissions call onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
	}
}
