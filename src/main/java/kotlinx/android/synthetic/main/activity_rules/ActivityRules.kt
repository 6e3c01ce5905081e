/*
 * Extension properties that give any Activity the rules screen's list, page dots, next and
 * previous buttons and toolbar by id. The activity_info package declares its own toolbar property,
 * so a file that imports both needs an alias.
 */
package kotlinx.android.synthetic.main.activity_rules

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import ru.weldelor.signlangdict.R

/**
 * The views of layout activity_rules that RulesActivity reads, looked up on each access.
 */
val Activity.list_rules get() = findViewById<RecyclerView>(R.id.list_rules)
val Activity.dot_indicator get() = findViewById<ScrollingPagerIndicator>(R.id.dot_indicator)
val Activity.btn_next get() = findViewById<View>(R.id.btn_next)
val Activity.btn_prev get() = findViewById<View>(R.id.btn_prev)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
