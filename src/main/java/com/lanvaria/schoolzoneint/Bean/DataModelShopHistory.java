package com.lanvaria.schoolzoneint.Bean;

/**
 * Holder for one history row. All six values are Strings, including both dates, so any format the
 * caller supplies is kept as is.
 */
public class DataModelShopHistory {

    private String book;
    /**
     * The dates are raw text. Sorting or comparing them needs parsing first, because string order
     * matches date order only for formats like year-month-day.
     */
    private String dateofissue;
    private String dateofreturn;
    private String status;
    private String name;
    private String book_id;


    public DataModelShopHistory() {
    }


    /**
     * @param name for set {@link DataModelShopHistory#name} value
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return {@link DataModelShopHistory#name} value
     */
    public String getName() {
        return name;
    }

    /**
     * @param book_id for set {@link DataModelShopHistory#book_id} value
     */
    public void setBookId(String book_id) {
        this.book_id = book_id;
    }

    /**
     * @return {@link DataModelShopHistory#book_id} value
     */
    public String getBookId() {
        return book_id;
    }

    /**
     * @param book for set {@link DataModelShopHistory#book} value
     */
    public void setBookName(String book) {
        this.book = book;
    }

    /**
     * @return {@link DataModelShopHistory#book} value
     */
    public String getBookName() {
        return book;
    }


    /**
     * @param dateofissue for set {@link DataModelShopHistory#dateofissue} value
     */
    public void setDateofIssue(String dateofissue) {
        this.dateofissue = dateofissue;
    }

    /**
     * @return {@link DataModelShopHistory#dateofissue} value
     */
    public String getDateofIssue() {
        return dateofissue;
    }


    /**
     * @param dateofreturn for set {@link DataModelShopHistory#dateofreturn} value
     */
    public void setDateofReturn(String dateofreturn) {
        this.dateofreturn = dateofreturn;
    }

    /**
     * @return {@link DataModelShopHistory#dateofreturn} value
     */
    public String getDateofReturn() {
        return dateofreturn;
    }

    /**
     * @param status for set {@link DataModelShopHistory#status} value
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return {@link DataModelShopHistory#status} value
     */
    public String getStatus() {
        return status;
    }
}
