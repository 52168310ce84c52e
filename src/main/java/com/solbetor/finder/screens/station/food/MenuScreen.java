/*
 * Renders one section of a food menu. readExtras picks the section for the given page from the
 * payload, and initializeViews sets the background and then builds the content into a new styled
 * layout. Items without prices become indented name and price rows, and sub-items are added one
 * level deeper each time. Items with prices become table rows under a single category header row.
 * Table title cells are collected during the build and given one shared width at the end, so every
 * row must be added before that sizing loop runs. A section image, when there is one, loads
 * asynchronously and its loaded copy is put at the top of the layout.
 */
package com.solbetor.finder.screens.station.food;

import StyledViewObjects.StyledLinearLayout;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FastEddy.finder.R;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.stations.menus.Category;
import com.solbetor.finder.entities.stations.menus.MenuSection;
import com.solbetor.finder.entities.stations.menus.Price;
import com.solbetor.finder.entities.stations.menus.SectionItem;
import com.solbetor.finder.listeners.ImageLoadListener;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.StyledRowLayout;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.ui.WebImageViewBuilder;
import com.solbetor.finder.util.CollectionUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.DrawableUtils;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StyledViewFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MenuScreen
  extends StandardActivity
  implements ImageLoadListener
{
  /**
   * Depth of the last row added by addItemRow; priced rows leave it unchanged. The next plain row
   * compares against it to decide on extra top padding.
   */
  private int previousDepth;
  /**
   * Chosen by page index in readExtras, and left null when the payload has no sections.
   */
  private MenuSection section;
  private int brandId;
  /**
   * Title cells of the price table, plus the header spacer. They are resized together at the end
   * of buildContent so the columns line up.
   */
  private List<StandardTextView> sizedViews;
  /**
   * Sum of the measured category names, each with one extra W. This width is held back from the
   * screen width for the price columns.
   */
  private int categoryWidth;
  /**
   * Keeps the category header row to at most one per build, added just before the first priced
   * item.
   */
  private boolean categoriesShown;
  private WebImageView sectionImageView;
  private StyledLinearLayout menuLayout;
  /**
   * Running maximum of the measured title widths, starting from 0 on each build.
   */
  private int maxTitleWidth;

  @Override
  protected void initializeViews(Bundle bundle)
  {
    setupWindow();
    buildContent();
  }

  @Override
  protected void readExtras(Bundle bundle)
  {
    if (bundle == null)
    {
      // Without extras there is nothing to show, so the activity closes.
      finish();
    } else {
      MenuPayload menu = (MenuPayload)bundle.getSerializable("menu");
      this.brandId = bundle.getInt("brand");
      int page = bundle.getInt("page");

      // Build state starts empty here, and buildContent resets it again on every rebuild.
      this.categoriesShown = false;
      this.sizedViews = new ArrayList<>();
      this.maxTitleWidth = 0;

      if ((menu != null) && (!CollectionUtils.isNullOrEmpty(menu.getSections()))) {
        this.section = menu.getSections().get(page);
      }
    }
  }

  private void setupWindow()
  {
    this.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    if (getAppState().getConfig().isBackgroundImageEnabled())
    {
      this.rootLayout.setBackgroundDrawable(getScreenBackground());
      // Hardware layer only when the background image is drawn.
      this.rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      this.rootLayout.setBackgroundColor(Color.WHITE);
    }
  }

  private void buildContent()
  {
    this.menuLayout = StyledViewFactory.createLayout(false, "menu_bottom", this.brandId, this.contentLayout, new LinearLayout.LayoutParams(MATCH_PARENT,
      MATCH_PARENT), Gravity.CENTER_HORIZONTAL, this);

    // Padding of 5, 5, 7 and 5 dp converted by density, e.g. 10, 10, 14 and 10 px at density 2.
    this.menuLayout.setPadding((int)(5.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), (int)(7.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density));

    // Reset so a rebuild adds the category header row again and sizes only its own title cells.
    this.categoriesShown = false;
    this.sizedViews.clear();
    this.maxTitleWidth = 0;
    // The image goes in before the title, so it sits above it.
    addSectionImage(this.menuLayout);
    addSectionTitle(this.menuLayout);
    addDescriptionAndItems(this.menuLayout);

    // Title column is as wide as the widest title, but leaves room for the category columns
    for (StandardTextView stv : this.sizedViews)
    {
      // Example: with a screen 1080 px wide, categoryWidth 300 and a widest title of 900, each
      // cell gets min(900, 1080 - 20 - 300) = 760 px.
      stv.setLayoutParams(new LinearLayout.LayoutParams(Math.min(this.maxTitleWidth, DisplayUtils.getScreenWidth(this) - 20 - this.categoryWidth), WRAP_CONTENT, 0.0F));
    }
  }

  private void addSectionTitle(LinearLayout layout)
  {
    StandardTextView stv = new StandardTextView("sectiontitle", this.brandId, this);
    stv.setDefaultText(this.section.getSectionTitle());
    stv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
    stv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    stv.setGravity(Gravity.CENTER);
    stv.setPadding(0, 0, 0, (int)(2.0F * this.displayMetrics.density));
    layout.addView(stv);
  }

  private void addSectionImage(LinearLayout layout) {
    // No image view is made when the URL is null or empty. Otherwise the full URL is the
    // configured base, a slash, and the section's relative path.
    if ((this.section.getImageUrl() != null) && (this.section.getImageUrl().length() != 0)) {
      this.sectionImageView = new WebImageViewBuilder(this, this.appState.getConfig().getImageBaseUrl() + "/" + this.section.getImageUrl()).setListener(this).build();

      layout.addView(this.sectionImageView);
    }
  }

  private void addDescriptionAndItems(LinearLayout layout) {
    if (!StringUtils.isNullOrEmpty(this.section.getDescriptionBefore())) {
      addDescription(layout, this.section.getDescriptionBefore());
    }

    // Top-level items start at depth 0, below descriptionBefore when that is present.
    addItems(layout, this.section.getMenuItems(), 0);
  }

  private void addItems(LinearLayout layout, List<SectionItem> menuItems, int depth)
  {
    for (SectionItem item : menuItems) {
      // An item with no price list is drawn as a plain row. Any non-empty price list sends it into
      // the category table instead.
      if ((item.getPrices() == null) || (item.getPrices().size() <= 0)) {
        addItemRow(layout, item, depth);
      } else {
        addPricedItem(layout, item);
      }

      // Sub-items follow their parent straight away, one depth deeper, however the parent was
      // drawn.
      if ((item.getSubItems() != null) && (item.getSubItems().size() > 0)) {
        addItems(layout, item.getSubItems(), depth + 1);
      }
    }
  }

  private void addItemRow(LinearLayout layout, SectionItem item, int depth)
  {
    // 20 dp in pixels, e.g. 60 px at density 3.
    int paddingSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());

    LinearLayout.LayoutParams itemsLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,
      WRAP_CONTENT);

    StyledLinearLayout sll = StyledViewFactory.createChildLayout(true, "horiz", this.brandId, layout, itemsLayoutParams, this);

    // Extra space above a top-level item that follows nested items
    if ((depth == 0) && (this.previousDepth > 0)) {
      sll.setPadding(0, paddingSize, 0, 0);
    }

    // One space per depth level, e.g. depth 2 puts two spaces in the spacer cell before the name.
    StringBuilder indent = new StringBuilder();
    for (int level = 0; level < depth; level++) {
      indent.append(" ");
    }

    StyledViewFactory.createTextView(indent.toString(), "spacer", this.brandId, sll, this);

    addItemName(sll, item, depth);

    // Recorded after the padding check, so the check always sees the row added before this one.
    this.previousDepth = depth;
  }

  private void addItemName(LinearLayout layout, SectionItem item, int depth)
  {
    String name = item.getItemName();

    StandardTextView stv = new StandardTextView("pricetitle", this.brandId, this);
    stv.setDefaultText(name);

    // Weight 1 lets the name take all the width the wrapped price leaves.
    layout.addView(stv, new LinearLayout.LayoutParams(MATCH_PARENT,
      WRAP_CONTENT, 1.0F));

    if (depth == 0) {
      // getTextSize() is in pixels, so this scales by exactly 1.25, e.g. 32 px becomes 40 px.
      stv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(stv.getTextSize() * 1.25D));
      stv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    addItemPrice(layout, item, depth);
  }

  private void addItemPrice(LinearLayout layout, SectionItem item, int depth) {
    double itemPrice = item.getItemPrice();

    String price = "";

    // A negative price leaves the cell blank. Otherwise two decimals are forced, e.g. 4.5 shows as
    // 4.50 and 0.5 as .50, since the integer digit is optional.
    if (itemPrice >= 0.0D) {
      DecimalFormat format = new DecimalFormat("#.00");
      price = format.format(itemPrice);
    }

    StandardTextView stv = new StandardTextView("priceprice", this.brandId, this);
    stv.setDefaultText(price);
    stv.setGravity(Gravity.RIGHT);

    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WRAP_CONTENT,
      WRAP_CONTENT, 0.0F);

    // A 10 dp gap between name and price, e.g. 20 px at density 2.
    llp.setMargins((int)(10.0F * this.displayMetrics.density), 0, 0, 0);

    layout.addView(stv, llp);

    if (depth == 0) {
      stv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(stv.getTextSize() * 1.25D));
      stv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
  }

  private void addPricedItem(LinearLayout layout, SectionItem item) {
    // The header is added only the first time a priced item appears in this build.
    addCategoryHeader(layout);

    StyledRowLayout currentItem = StyledViewFactory.createRowLayout(true, "horiz3", this.brandId, layout, this);

    addCurrentItemTitle(currentItem, item.getItemName());
    // One cell per price, in list order, so prices line up with the category columns by position.
    for (Price price : item.getPrices()) {
      addCurrentItemPrice(currentItem, price.getPrice());
    }
  }

  private void addCurrentItemTitle(LinearLayout layout, String name) {
    StandardTextView stv = new StandardTextView("currentitemtitle", this.brandId, this);
    stv.setDefaultText(name);

    stv.setTextColor(this.resources.getColor(R.color.text_black_color));
    this.sizedViews.add(stv);

    // Measure the title with one extra character of slack
    Rect bounds = new Rect();
    Paint textPaint = stv.getPaint();
    textPaint.getTextBounds(stv.getText().toString() + "W", 0, stv.getText().length() + 1, bounds);
    int width = bounds.width();
    // Only the widest title counts, and buildContent applies it once all rows exist.
    this.maxTitleWidth = Math.max(this.maxTitleWidth, width);

    layout.addView(stv);
  }

  private void addCurrentItemPrice(LinearLayout layout, String price) {
    StandardTextView stv = new StandardTextView("currentitemprice", this.brandId, this);
    // The string "-1" is shown as three dashes; any other price string is shown as it is.
    String newPrice = price.equals("-1") ? "---" : price;
    stv.setDefaultText(newPrice);
    stv.setGravity(Gravity.CENTER);
    stv.setTextColor(this.resources.getColor(R.color.text_black_color));

    // Weight 1 on every price cell splits the space after the title evenly, the same way the
    // header splits it among category cells.
    layout.addView(stv, new LinearLayout.LayoutParams(MATCH_PARENT,
      WRAP_CONTENT, 1.0F));
  }

  private void addCategoryHeader(LinearLayout layout) {
    // Skipped when the header is already shown in this build or when the section has no
    // categories. In that case categoryWidth keeps its earlier value.
    if ((!this.categoriesShown) && (this.section.getCategories() != null))
    {
      this.categoriesShown = true;
      StyledRowLayout header = StyledViewFactory.createRowLayout(true, "horiz2", this.brandId, layout, this);

      // The spacer joins sizedViews, so it gets the title width and the category names sit over
      // their price columns.
      addSpacer(header);
      // Reset before summing, so a rebuild does not add to the old total.
      this.categoryWidth = 0;

      for (Category category : this.section.getCategories()) {
        addCategory(header, category.getName());
      }
    }
  }

  private void addSpacer(LinearLayout layout) {
    StandardTextView stv = new StandardTextView("spacer", this.brandId, this);
    stv.setDefaultText("");
    this.sizedViews.add(stv);
    layout.addView(stv);
  }

  private void addCategory(LinearLayout layout, String category) {
    StandardTextView stv = new StandardTextView("category", this.brandId, this);

    stv.setDefaultText(category);
    stv.setGravity(Gravity.CENTER);
    stv.setTextColor(this.resources.getColor(R.color.text_black_color));

    Paint textPaint = stv.getPaint();
    // Example: names measuring 80 and 90 px, each followed by a W of 20 px, give a categoryWidth
    // of 210.
    this.categoryWidth += (int)textPaint.measureText(stv.getText() + "W");

    layout.addView(stv, new LinearLayout.LayoutParams(MATCH_PARENT,
      WRAP_CONTENT, 1.0F));
  }

  private void addDescription(LinearLayout layout, String desc)
  {
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT,
      WRAP_CONTENT);

    StandardTextView stv = new StandardTextView("menuitemtitle", this.brandId, this);
    stv.setDefaultText(desc);

    stv.setPadding((int)(5.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density));

    // Gives the description its own background, with 5 dp of padding on every side inside it.
    stv.setBackgroundResource(R.drawable.menu_food_desc_bck);

    layout.addView(stv, lp);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Rebuilds so that sizes taken from the screen width are worked out again for the new
    // configuration.
    buildContent();
  }

  @Override
  public String getStyleId()
  {
    return "MenuScreen";
  }

  @Override
  protected String getScreenName()
  {
    return "Food Menu Details";
  }

  @Override
  public void onImageLoaded(String loadedUrl, Bitmap loadedBitmap, boolean cached)
  {
    BitmapDrawable bd = new BitmapDrawable(getResources(), loadedBitmap);
    ImageView imageView = new ImageView(this);
    // If the drawable fails the check, the new ImageView stays empty but still takes the
    // placeholder's place below.
    if (DrawableUtils.isValidDrawable(bd))
    {
      imageView.setImageDrawable(bd);

      imageView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
      imageView.setAdjustViewBounds(true);
    }
    // Replace the placeholder image view with the loaded image, once: a rebuild's placeholder may answer too
    if ((this.menuLayout != null) && (this.sectionImageView != null) && (this.sectionImageView.getParent() == this.menuLayout))
    {
      this.menuLayout.removeView(this.sectionImageView);
      // Index 0 puts the loaded image first in the menu layout.
      this.menuLayout.addView(imageView, 0);
    }
  }

  @Override
  public void onImageLoadFailed(String failedUrl) {}
}
