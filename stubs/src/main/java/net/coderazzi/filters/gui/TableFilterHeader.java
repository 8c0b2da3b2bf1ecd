/*
 * Stand-in for the TableFilterHeader that the forms were written against: its
 * (JTable, boolean, boolean) constructor, getEditor(int) and resetFilter() are an API that no served
 * tablefilter-swing has. It puts a row of text fields under the table header, one per column, and
 * filters the rows through a RowFilter on the table's TableRowSorter. Case is ignored; with asterisk
 * true '*' and '?' are wildcards anchored at the start of the value, otherwise the text is searched
 * anywhere in it.
 */
package net.coderazzi.filters.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableFilterHeader extends JPanel {

    private final JTable table;
    private final boolean asterisk;
    private final List<JTextField> editors = new ArrayList<>();

    public TableFilterHeader(JTable table, boolean instantFilter, boolean asterisk) {
        super(null);
        this.table = table;
        this.asterisk = asterisk;
        table.setAutoCreateRowSorter(true);
        table.setRowSorter(new TableRowSorter<>(table.getModel()));
        table.addPropertyChangeListener("model", e -> rebuild());
        table.addPropertyChangeListener("columnModel", e -> watchColumns());
        table.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && table.isDisplayable()) {
                // JTable.addNotify puts its own header back after this event.
                SwingUtilities.invokeLater(this::install);
            }
        });
        watchColumns();
        rebuild();
        install();
    }

    /**
     * The filter field of a model column.
     */
    public JTextField getEditor(int modelColumn) {
        return editors.get(modelColumn);
    }

    public void resetFilter() {
        for (JTextField editor : editors) {
            editor.setText("");
        }
    }

    private void install() {
        Container parent = table.getParent();
        if (parent instanceof JViewport && parent.getParent() instanceof JScrollPane) {
            JPanel head = new JPanel(new BorderLayout());
            head.add(table.getTableHeader(), BorderLayout.NORTH);
            head.add(this, BorderLayout.CENTER);
            ((JScrollPane) parent.getParent()).setColumnHeaderView(head);
        }
    }

    private void rebuild() {
        removeAll();
        editors.clear();
        TableModel model = table.getModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            JTextField editor = new JTextField();
            editor.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    filter();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    filter();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    filter();
                }
            });
            editors.add(editor);
            add(editor);
        }
        layoutEditors();
    }

    private void watchColumns() {
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {
                layoutEditors();
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
                layoutEditors();
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
                layoutEditors();
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                layoutEditors();
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
    }

    /**
     * Each field is placed over its view column, with the column's width.
     */
    private void layoutEditors() {
        int height = new JTextField().getPreferredSize().height;
        for (JTextField editor : editors) {
            editor.setVisible(false);
        }
        int x = 0;
        for (int view = 0; view < table.getColumnCount(); view++) {
            int model = table.convertColumnIndexToModel(view);
            int width = table.getColumnModel().getColumn(view).getWidth();
            if (model < editors.size()) {
                editors.get(model).setBounds(x, 0, width, height);
                editors.get(model).setVisible(true);
            }
            x += width;
        }
        setPreferredSize(new Dimension(x, height));
        revalidate();
        repaint();
    }

    private void filter() {
        List<RowFilter<Object, Object>> filters = new ArrayList<>();
        for (int i = 0; i < editors.size(); i++) {
            String text = editors.get(i).getText();
            if (!text.isEmpty()) {
                filters.add(RowFilter.regexFilter(toRegex(text), i));
            }
        }
        RowSorter<?> sorter = table.getRowSorter();
        if (sorter instanceof TableRowSorter) {
            ((TableRowSorter<?>) sorter).setRowFilter(filters.isEmpty() ? null : RowFilter.andFilter(filters));
        }
    }

    private String toRegex(String text) {
        if (!asterisk) {
            return "(?iu)" + Pattern.quote(text);
        }
        StringBuilder regex = new StringBuilder("(?iu)^");
        for (String part : text.split("(?=[*?])|(?<=[*?])")) {
            if (part.equals("*")) {
                regex.append(".*");
            } else if (part.equals("?")) {
                regex.append('.');
            } else if (!part.isEmpty()) {
                regex.append(Pattern.quote(part));
            }
        }
        return regex.toString();
    }
}
