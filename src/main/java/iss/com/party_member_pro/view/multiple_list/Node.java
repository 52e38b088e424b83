/*
 * Node of a tree list that TreeRecyclerAdapter arranges: id and pId link a child to its parent,
 * and the adapter fills in level, parent, children and the icons. The tree fields are transient,
 * so serialising a node carries only its own data. Visibility is derived by walking up the parent
 * chain.
 */
package iss.com.party_member_pro.view.multiple_list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：id/pId可为数字或字符串，按equals比较建立父子关系；
 * arrayList存放该支部已拉取的人员
 */
public class Node implements Serializable {
    /**
     * Compared with equals and used as a hash key by the adapter, so types must match: a pId of
     * Integer 1 will not find a node whose id is String "1".
     */
    private Object id;
    private Object pId;
    private String name;
    private String braCode;
    private ArrayList arrayList;
    /** 是否被选中 */
    public boolean isSingle;

    /**
     * Depth from a root, starting at 0; set by the adapter and used for indentation.
     */
    int level;
    boolean isExpand;
    /** 树结构不随节点序列化，传递时只带节点自身的数据 */
    transient Node parent;
    /**
     * After deserialisation this is null, not an empty list, because field initialisers do not run
     * for transient fields; getIcon checks for that.
     */
    transient List<Node> children = new ArrayList<>();
    /**
     * -1 means no icon; the adapter overwrites these on every tree build.
     */
    int iconExpand = -1, iconNoExpand = -1;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getpId() {
        return pId;
    }

    public void setpId(Object pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBraCode() {
        return braCode;
    }

    public void setBraCode(String braCode) {
        this.braCode = braCode;
    }

    public ArrayList getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * 有下级时返回展开/收起图标，叶子节点返回-1
     */
    public int getIcon() {
        // A node with no children is a leaf and never gets an expand icon, whatever its isExpand
        // flag says.
        if (children == null || children.isEmpty()) {
            return -1;
        }
        return isExpand ? iconExpand : iconNoExpand;
    }

    /** 上级全部展开时可见 */
    boolean isVisible() {
        // Walks every ancestor, so a node is hidden if any one of them is collapsed, not only its
        // direct parent; a root has no parent and is always visible.
        for (Node p = parent; p != null; p = p.parent) {
            if (!p.isExpand) {
                return false;
            }
        }
        return true;
    }
}
