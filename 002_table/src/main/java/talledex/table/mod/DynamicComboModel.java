/*
 * Backs a Swing combo box whose selection is kept apart from the item list, so it need not be one
 * of its items. Each change fires the matching list event so any attached view repaints.
 */
package talledex.table.mod;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * List model whose items come from a JPA query run once, in the constructor. Later items arrive
 * only through addData.
 */
public class DynamicComboModel extends AbstractListModel implements ComboBoxModel {
    
    private Object selectItem = null;
    private List<Object> dataList = new ArrayList<Object>();
    private Query query;
 
    public DynamicComboModel(){
        this(null);
    }
    
    public DynamicComboModel(Query query){
        this.query = query;
        loadData();
    }
 
    public void addData(Object data) {
        dataList.add(data);
        fireIntervalAdded(this, dataList.size() - 1, dataList.size() - 1);
    }
    
    @Override
    public int getSize() {
        return dataList.size();
    }
 
    @Override
    public Object getElementAt(int index) {
        return dataList.get(index);
    }
 
    @Override
    public void setSelectedItem(Object anItem) {
        selectItem = anItem;
        // The -1,-1 range marks a change of selection rather than of any item, which tells combo
        // box views to redraw the shown value.
        fireContentsChanged(this, -1, -1);
    }
 
    @Override
    public Object getSelectedItem() {
        return selectItem;
    }
 
    private void loadData() {
        // A null query, as from the no-argument constructor, leaves the list empty.
        if ( query != null){
        dataList.clear();

        List<Object> data = (List<Object>) query.getResultList();
        for (Object object : data) {
                dataList.add(object);
            }
        }
    }
    
}
