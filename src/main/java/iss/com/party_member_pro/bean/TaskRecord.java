/*
 * Mutable entity for the TASK_RECORD table; TaskRecordDao maps ID to the _id key and id to a text
 * column.
 */
package iss.com.party_member_pro.bean;

/**
 * Locally stored task record (greenDAO entity): ID is the table key, id the record's own id.
 */
public class TaskRecord {

    /**
     * Null until the row is inserted; the DAO then stores the new row id here.
     */
    private Long ID;
    private String id;

    public TaskRecord(Long ID, String id) {
        this.ID = ID;
        this.id = id;
    }

    public TaskRecord() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
