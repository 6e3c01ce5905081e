package kotlinx.android.synthetic.main.activity_info

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.weldelor.signlangdict.R

/**
 * The views of layout activity_info that InfoActivity reads, looked up on each access.
 */
val Activity.btn_contact get() = findViewById<View>(R.id.btn_contact)
val Activity.btn_rules get() = findViewById<View>(R.id.btn_rules)
val Activity.btn_clear_history get() = findViewById<View>(R.id.btn_clear_history)
val Activity.btn_about_app get() = findViewById<View>(R.id.btn_about_app)
val Activity.btn_text_size get() = findViewById<View>(R.id.btn_text_size)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
