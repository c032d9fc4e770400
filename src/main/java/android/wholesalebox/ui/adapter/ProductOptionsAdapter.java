/*
 * Builds one quantity-picker row for each option value of the first OptionList in data, showing
 * stock, price, an editable quantity field and plus and minus controls. Every edit is written back
 * into that row's OptionValues through setSelectedQuantity, so the chosen quantities live in the
 * data list and not in the adapter. On each bind, the cart entries from
 * productCartStausWithQuantity are copied into optionToQuantityMap to show an "already added"
 * message. optionName picks one of three row styles: "color", "size" or any other name.
 * shouldShowAvailableColumn picks the row layout, and only the row at adapter position 0 shows the
 * header views.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.cart.ProductCartStausWithQuantity;
import android.wholesalebox.rest.model.product.OptionList;
import android.wholesalebox.rest.model.product.OptionValues;
import android.wholesalebox.util.Utils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public class ProductOptionsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<OptionList> data;
    private String baseUnit, optionName;
    LayoutInflater inflater;
    /**
     * Stock parsed by the plus handler. This field is shared by the plus handlers of every row and
     * is overwritten on each tap.
     */
    private int mQuntityE = 0;
    /**
     * Working quantity shared by the plus and minus handlers of every row. Each tap reloads it
     * before using it, from the field text (plus) or from the stored selection (minus).
     */
    private int quantity=1;
    boolean isFromStore;
    private ProductCartStausWithQuantity productCartStausWithQuantity;
    /**
     * Maps a cart option value id to its cart quantity string. It is refilled from the cart list
     * on every bind and is never cleared.
     */
    private HashMap<String, String> optionToQuantityMap = new HashMap<String, String>();
    private boolean shouldShowAvailableColumn;
    private String headerTitle;

    public ProductOptionsAdapter(Context context, List<OptionList> data, String baseUnit, String optionName, Boolean isFromStore, ProductCartStausWithQuantity productCartStausWithQuantity, boolean shouldShowAvailableColumn, String headerTitle) {
        this.context = context;
        this.data = data;
        this.baseUnit = baseUnit;
        this.optionName = optionName;
        this.isFromStore = isFromStore;
        this.productCartStausWithQuantity = productCartStausWithQuantity;
        this.shouldShowAvailableColumn = shouldShowAvailableColumn;
        this.headerTitle = headerTitle;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // The count comes only from the first OptionList, so data must hold at least one entry;
        // any further lists are ignored.
        return data.get(0).getProductOptionValue().size();
    }


    /**
     * Adds up the cart quantities, skipping empty strings. For example, "3", "" and "5" give 8. A
     * non-numeric quantity makes Integer.parseInt throw NumberFormatException.
     */
    public int getTotalAllreadyAdded() {
        int totalQuantity = 0;
        for (int i = 0; i < productCartStausWithQuantity.getProductOptionsList().size(); i++) {

            if (!productCartStausWithQuantity.getProductOptionsList().get(i).getQuantity().equals("")) {
                totalQuantity = totalQuantity + Integer.parseInt(productCartStausWithQuantity.getProductOptionsList().get(i).getQuantity());
            }
        }
        return totalQuantity;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // If an id appears twice in the cart list, the later entry's quantity replaces the earlier
        // one in the map.
        for (int i = 0; i < productCartStausWithQuantity.getProductOptionsList().size(); i++) {
            optionToQuantityMap.put(productCartStausWithQuantity.getProductOptionsList().get(i).getProductOptionValueId(), productCartStausWithQuantity.getProductOptionsList().get(i).getQuantity());
        }
        int pixel;
        // Size and color rows show the available column and pass 30 to Utils.getPixel for the row
        // height. Every other option name hides the column and passes 45.
        if (optionName.equalsIgnoreCase("size") || optionName.equalsIgnoreCase("color")) {
            ((MyViewHolder) holder).availableLL.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).availableHeaderTV.setVisibility(View.VISIBLE);
            pixel = 30;
        } else {
            ((MyViewHolder) holder).availableLL.setVisibility(View.GONE);
            ((MyViewHolder) holder).availableHeaderTV.setVisibility(View.GONE);
            pixel = 45;

        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((MyViewHolder) holder).mainLL.getLayoutParams();
        layoutParams.height = Utils.getPixel(context, pixel);
        ((MyViewHolder) holder).mainLL.setLayoutParams(layoutParams);

        // Headers are set visible or gone on every bind, because a recycled holder may carry the
        // other state from an earlier position.
        if (holder.getAdapterPosition()==0) {
            ((MyViewHolder) holder).headerLL.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).quantityHeaderTV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).priceHeaderTV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvTitleHeader.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvTitleHeader.setText(optionName);

        } else {
            ((MyViewHolder) holder).headerLL.setVisibility(View.GONE);
            ((MyViewHolder) holder).quantityHeaderTV.setVisibility(View.GONE);
            ((MyViewHolder) holder).priceHeaderTV.setVisibility(View.GONE);
            ((MyViewHolder) holder).mTvTitleHeader.setVisibility(View.GONE);
            ((MyViewHolder) holder).availableHeaderTV.setVisibility(View.GONE);
        }

        // position indexes the same first-list values that getItemCount counts.
        OptionValues optionValues = data.get(0).getProductOptionValue().get(position);

        ((MyViewHolder) holder).mTvAvailableSet.setText(optionValues.getQuantity() + " " + baseUnit);
        ((MyViewHolder) holder).availableTV.setText("( " + optionValues.getQuantity() + " " + baseUnit + " Available )");

        ((MyViewHolder) holder).mEtQuantity.setText("" + optionValues.getSelectedQuantity());
        ((MyViewHolder) holder).mEtQuantity.setSelection(((MyViewHolder) holder).mEtQuantity.getText().length());

        // Store mode shows the updated price per base unit, for example "250/pcs". Otherwise the
        // option price string is shown as it is.
        if (isFromStore) {

            ((MyViewHolder) holder).mTvOptionPrice.setText(optionValues.getOptionUpdatedPrice() + "/" + baseUnit);

        } else {
            ((MyViewHolder) holder).mTvOptionPrice.setText(optionValues.getOptionPrice());
        }


        // The map is keyed by cart option value ids and looked up with getProductOptionValue().
        // With cart quantity "4", baseUnit "pcs" and name "Red", the placeholder gets "4 pcs Red".
        if (optionToQuantityMap.get(optionValues.getProductOptionValue()) != null) {
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setText(String.format(context.getString(R.string.you_have_already_added_placeholder_in_your_cart), optionToQuantityMap.get(optionValues.getProductOptionValue()) + " " + baseUnit + " " + optionValues.getName()));
        } else {
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setVisibility(View.GONE);
        }

        // Stock "0" or an empty string marks the row as out of stock and names the option and
        // value in the message.
        if (optionValues.getQuantity().equals("0") || optionValues.getQuantity().equals("")) {
            holder.itemView.setBackgroundColor(Color.parseColor("#D0D0D0DF"));
            ((MyViewHolder) holder).outOfStockTV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).outOfStockTV.setText(optionName + " " + optionValues.getName() + " is out of stock");
        } else {
            // The white background is set back explicitly because the row view may have been grey
            // for an earlier bind.
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ((MyViewHolder) holder).outOfStockTV.setVisibility(View.GONE);
        }


        if (optionToQuantityMap.get(optionValues.getProductOptionValue()) != null) {
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setText(String.format(context.getString(R.string.you_have_already_added_placeholder_in_your_cart), optionToQuantityMap.get(optionValues.getProductOptionValue()) + " " + baseUnit + " " + optionValues.getName()));
        } else {
            ((MyViewHolder) holder).mTvAddedProductOptionMsg.setVisibility(View.GONE);
        }

        // The option name is compared without regard to case, so "COLOR" and "color" both choose
        // the swatch layout.
        if (optionName.equalsIgnoreCase("Color")) {
            ((MyViewHolder) holder).mTvAvailableSet.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).availableTV.setVisibility(View.GONE);
            ((MyViewHolder) holder).mTvSizeOption.setVisibility(View.GONE);
            ((MyViewHolder) holder).colorLayout.setVisibility(View.VISIBLE);
            // A hex code that Color.parseColor rejects only logs the stack trace and leaves the
            // swatch's earlier background in place.
            try {
                ((MyViewHolder) holder).colorLayout.setBackgroundColor(Color.parseColor(optionValues.getHexCode()));
            }catch (Exception e){
                e.printStackTrace();
            }

            ((MyViewHolder) holder).mTvColorName.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvColorName.setText(optionValues.getOptionCode() + " (" + optionValues.getName() + ")");

        } else if (optionName.equalsIgnoreCase("size")) {
            ((MyViewHolder) holder).mTvAvailableSet.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).availableTV.setVisibility(View.GONE);

            ((MyViewHolder) holder).mTvSizeOption.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvSizeOption.setText(optionValues.getName());

            ((MyViewHolder) holder).mTvColorName.setVisibility(View.GONE);
            ((MyViewHolder) holder).colorLayout.setVisibility(View.GONE);

        } else {
            ((MyViewHolder) holder).mTvAvailableSet.setVisibility(View.GONE);
            ((MyViewHolder) holder).availableHeaderTV.setVisibility(View.GONE);
            ((MyViewHolder) holder).availableTV.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvSizeOption.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).mTvSizeOption.setText(optionValues.getName());

            ((MyViewHolder) holder).mTvColorName.setVisibility(View.GONE);
            ((MyViewHolder) holder).colorLayout.setVisibility(View.GONE);

        }

        // Keeps the selected quantity in range of the available stock
        ((MyViewHolder) holder).mEtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }


            @Override
            public void afterTextChanged(Editable s) {


                // Clearing the field writes "0" back, which fires this watcher again with "0" and
                // stores a selection of 0.
                if (!s.toString().equals("")) {
                    // Input above stock is clamped. With stock "12" and 15 typed, the selection
                    // becomes 12 and the field is rewritten to "12". That rewrite fires this
                    // watcher again, and the value is then in range. The text must parse as int,
                    // and an empty stock counts as 0.
                    int stock = optionValues.getQuantity().equals("") ? 0 : Integer.parseInt(optionValues.getQuantity());
                    if (Integer.parseInt(s.toString()) <= stock) {
                        // Only values that pass the bound check are stored, so the selection stays
                        // between the typed value and the stock.
                        optionValues.setSelectedQuantity(Integer.parseInt(s.toString()));
                    } else {
                        optionValues.setSelectedQuantity(stock);
                        ((MyViewHolder) holder).mEtQuantity.setText("" + stock);
                    }
                } else {
                    ((MyViewHolder) holder).mEtQuantity.setText("0");
                    optionValues.setSelectedQuantity(0);
                }

            }
        });


        ((MyViewHolder) holder).mLlPlusBtn.setOnClickListener(view -> {

            // Both parses happen inside one try. If the stock is not numeric, quantity is not
            // reparsed and keeps the value from the previous tap.
            try {

                mQuntityE = Integer.parseInt(optionValues.getQuantity());
                quantity = Integer.parseInt(((MyViewHolder) holder).mEtQuantity.getText().toString().trim());


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // With stock "5" and field "3", the quantity becomes 4 and is shown and stored. At 5
            // the toast reports "5 pcs" available instead.
            if (quantity < mQuntityE) {
                quantity = quantity + 1;
                ((MyViewHolder) holder).mEtQuantity.setText("" + quantity);
                optionValues.setSelectedQuantity(quantity);
            } else {
                Toast.makeText(context, String.format(context.getString(R.string.only_placeholder_available), optionValues.getQuantity() + " " + baseUnit), Toast.LENGTH_SHORT).show();
            }


        });

        ((MyViewHolder) holder).mLlMinusBtn.setOnClickListener(view -> {

            // Minus works from the stored selection, not from the field text. At 0 it only
            // rewrites the field with the stored value.
            if (optionValues.getSelectedQuantity() > 0) {

                quantity = optionValues.getSelectedQuantity();
                // For example, a stored selection of 2 becomes 1, and the field is then set from
                // the stored value.
                quantity -= 1;
                optionValues.setSelectedQuantity(quantity);
                ((MyViewHolder) holder).mEtQuantity.setText("" + optionValues.getSelectedQuantity());

            } else {
                ((MyViewHolder) holder).mEtQuantity.setText("" + optionValues.getSelectedQuantity());
            }


        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both layouts are bound by the same MyViewHolder lookups. The flag chooses only which
        // layout file is inflated.
        if (shouldShowAvailableColumn)
            return new MyViewHolder(inflater.inflate(R.layout.layout_product_options_header_with_available_column, viewGroup, false));
        else
            return new MyViewHolder(inflater.inflate(R.layout.layout_product_options_header_without_available_column, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type equals the position, RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    /**
     * Looks up every row view once at creation, so binding only has to set text, visibility and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView quantityHeaderTV;
        TextView priceHeaderTV;
        LinearLayout availableLL;
        LinearLayout mainLL;
        TextView availableHeaderTV;
        TextView availableTV;
        TextView mTvAvailableSet;

        LinearLayout headerLL;
        EditText mEtQuantity;
        TextView mTvColorName;
        LinearLayout colorLayout;
        LinearLayout mLlPlusBtn;
        LinearLayout mLlMinusBtn;
        TextView mTvSizeOption;
        TextView mTvTitleHeader;

        TextView mTvOptionPrice;
        TextView mTvAddedProductOptionMsg;
        TextView outOfStockTV;

        public MyViewHolder(View itemView) {
            super(itemView);
            quantityHeaderTV = (TextView) itemView.findViewById(R.id.quantityHeaderTV);
            priceHeaderTV = (TextView) itemView.findViewById(R.id.priceHeaderTV);
            availableLL = itemView.findViewById(R.id.availableLL);
            mainLL = itemView.findViewById(in.wholesalebox.R.id.mainLL);
            availableHeaderTV = itemView.findViewById(R.id.availableHeaderTV);
            availableTV = itemView.findViewById(R.id.availableTV);
            mTvAvailableSet = itemView.findViewById(R.id.tv_available_quantity);


            headerLL = (LinearLayout) itemView.findViewById(in.wholesalebox.R.id.headerLL);

            mEtQuantity = itemView.findViewById(R.id.et_cart_quantity);
            mTvColorName = itemView.findViewById(R.id.tv_color_mame);
            colorLayout = itemView.findViewById(R.id.colorLayout);

            mLlPlusBtn = itemView.findViewById(R.id.ll_plus_btn);
            mLlMinusBtn = itemView.findViewById(R.id.ll_minus_btn);
            mTvSizeOption = itemView.findViewById(R.id.tv_size_option);
            mTvTitleHeader = itemView.findViewById(R.id.tv_title_header);
            mTvOptionPrice = itemView.findViewById(R.id.tv_price);

            mTvAddedProductOptionMsg = itemView.findViewById(R.id.tv_added_product_option_msg);
            outOfStockTV = itemView.findViewById(R.id.outOfStockTV);


        }
    }

}
