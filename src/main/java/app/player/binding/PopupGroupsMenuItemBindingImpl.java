/*
 * Binds one group menu entry. The model's icon, title and selected flag drive the icon image, the
 * title text and the title color, and a click on the container reports the model to the handler.
 * Three observable fields of the model are registered as local slots. Each change sets its own
 * dirty bit, so executeBindings redoes only the views tied to that field. setModel and setHandler
 * just store the reference and set a bit, and the work happens in the next pass, whose flags are
 * taken and cleared under the instance lock.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextAdapter;
import callback.ClickHandler;
import app.groups.GroupSelection;
import app.groups.ItemViewModel;
import tv.branerex.R;
import app.navigation.BindingUtils;

public class PopupGroupsMenuItemBindingImpl extends PopupGroupsMenuItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are found by id; mapBindings fills all 3 slots by tag: 0 is the container, 1
        // the icon and 2 the title.
        sViewsWithIds = null;
    }

    /**
     * The root LinearLayout, which carries the click listener for the whole row.
     */
    private final LinearLayout mboundView0;

    /**
     * One listener instance for the row, attached once and then reused.
     */
    private final View.OnClickListener mCallback1;

    /**
     * Bits: 0x1 is model.title, 0x2 is model.selected, 0x4 is model.icon, 0x8 means model
     * replaced, 0x10 means handler replaced, and 0x20 means full invalidation.
     */
    private long mDirtyFlags = -1l;

    public PopupGroupsMenuItemBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root,
                mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private PopupGroupsMenuItemBindingImpl(DataBindingComponent bindings,
                                 View root, Object[] bindingComponents) {
        // This 3 is the count of observed local slots: 0 model.title, 1 model.selected, 2
        // model.icon, matching the updateRegistration calls in executeBindings.
        super(bindings, root, 3, (ImageView) bindingComponents[1],
                (TextView) bindingComponents[2]);

        icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindingComponents[0];
        this.mboundView0.setTag(null);
        title.setTag(null);
        setRootTag(root);

            // Callback id 1 is the only one used; onClick does not check it.
            this.mCallback1 = new ClickHandler(this, 1);
            // Sets 0x20, so the first pass reads every field and attaches the click listener.
            invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from the updateRegistration calls: 0 routes title changes, 1 selected, 2
        // icon. Returning true schedules a pass.
        switch(localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onSubtitleChanged(ObservableField<String> m_lvSubtitle, int fieldId) {
                                    switch (fieldId) {
                        // 0 stands for a change of the whole object
                        case 0: {
                synchronized (this) {
                                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
                    }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean m_lvSelected, int fieldId) {
                                    switch (fieldId) {
                        case 0: {
                synchronized (this) {
                                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
                    }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> m_lvTitle, int fieldId) {
                                    switch (fieldId) {
                        case 0: {
                synchronized (this) {
                                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
                    }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when the model or a field is null: not selected, no title text and no
        // icon value.
        boolean androidBooleanModelLvSelectedGet = false;
        int modelLvSelectedAndroidColorTitleColorYValue = 0;
        String titleText = null;
        String subtitleText = null;
        ObservableBoolean modelLvSelected = null;
        // Read once into a local, so the whole pass works with one model even if setModel runs
        // meanwhile.
        ItemViewModel model = this.model;
        ObservableField<String> modelLvSubtitle = null;
        ObservableField<String> modelLvTitle = null;


        // 0x2f covers every bit except 0x10. A handler change never touches the views, because
        // onClick reads handler at the moment of the click.
        if ((dirtyFlags & 0x2fL) != 0) {

                // 0x2a covers invalidation, a new model or a change in selected.
                if ((dirtyFlags & 0x2aL) != 0) {
                    modelLvSelected = null;
                    if (model != null) {
                        modelLvSelected = model.selected;
                    }
                    // Moves slot 1 to the current model's selected field, or drops it when there
                    // is none. A later change to a replaced model's field then no longer marks
                    // this row dirty.
                    updateRegistration(1, modelLvSelected);


                    if ((dirtyFlags & 0x2aL) != 0) {
                        if (modelLvSelected != null) {
                            androidBooleanModelLvSelectedGet = modelLvSelected.get();
                        }
                        if((dirtyFlags & 0x2aL) != 0) {
                            if(androidBooleanModelLvSelectedGet) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }
                        // The title is white when selected and colorIconDefault otherwise. A
                        // missing model or selected field counts as not selected.
                        modelLvSelectedAndroidColorTitleColorYValue = getColorFromResource(this.title, androidBooleanModelLvSelectedGet ? android.R.color.white : R.color.colorIconDefault);
                    }
                }
                // 0x2c covers invalidation, a new model or a change in model.icon. titleText holds
                // the icon value and is passed to setImage.
                if ((dirtyFlags & 0x2cL) != 0) {
                    modelLvTitle = null;
                    if (model != null) {
                        modelLvTitle = model.icon;
                    }
                    // Slot 2 now follows model.icon. Its changes reach onSubtitleChanged and set
                    // 0x4.
                    updateRegistration(2, modelLvTitle);

                    if (modelLvTitle != null) {
                        titleText = modelLvTitle.get();
                    }
                }
                // 0x29 covers invalidation, a new model or a change in model.title. subtitleText
                // is the text shown in the title view.
                if ((dirtyFlags & 0x29L) != 0) {
                    modelLvSubtitle = null;
                    if (model != null) {
                        modelLvSubtitle = model.title;
                    }
                    // Slot 0 follows model.title. Its changes set 0x1 through onTitleChanged.
                    updateRegistration(0, modelLvSubtitle);

                    if (modelLvSubtitle != null) {
                        subtitleText = modelLvSubtitle.get();
                    }
                }
                }
        // Example: a change only to model.selected sets 0x2. 0x2 & 0x2a is nonzero, but 0x2 & 0x2c
        // and 0x2 & 0x29 are zero. Only the selection state and the title color are rebound, while
        // the image and the text stay as they were.
        if ((dirtyFlags & 0x2cL) != 0) {
            // Passes null when there is no model or no icon value, and setImage decides how that
            // is shown.
            BindingUtils.setImage(this.icon, titleText);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            BindingUtils.setSelected(this.icon, androidBooleanModelLvSelectedGet);
            this.title.setTextColor(modelLvSelectedAndroidColorTitleColorYValue);
        }
        // The listener is set only on full invalidation. It reads handler and model at click time,
        // so later changes need no new listener.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Runs for invalidation, a new model or a title change. A null text is passed on to
            // TextAdapter.setText.
            TextAdapter.setText(this.title, subtitleText);
        }
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
            // With no handler the click is ignored. A null model is passed on as is.
            GroupSelection handler = this.handler;
            ItemViewModel model = this.model;
            boolean handlerJavaLangObjectNull = (handler) != (null);
    		if (handlerJavaLangObjectNull) {
                    handler.onItemClick(model);
            }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 6 sets the model and 11 the handler; any other id returns false.
        if (6 == variableId) {
            setModel((ItemViewModel) variable);
        }
        else if (11 == variableId) {
            setHandler((GroupSelection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ItemViewModel model) {
        this.model = model;
        synchronized(this) {
            // 0x8 lies in every view mask (0x2a, 0x2c and 0x29), so a new model rebinds all three
            // fields and moves all three registrations.
            mDirtyFlags |= 0x8L;
        }
        // Property 6 matches the id that setVariable maps to setModel.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setHandler(GroupSelection handler) {
        this.handler = handler;
        synchronized(this) {
            // Nothing in executeBindings tests 0x10 alone, so the pass it schedules only clears
            // it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }


}
