/*
 * Plain holder for one class-work record with eleven string fields, each reached only through its
 * setter and getter. It does no parsing, checking or parceling, so every field is null until set.
 */
package com.lanvaria.schoolzoneint.Bean;

public class ClassworkModel {
        /**
         * Compared with ClassWorkItem, this form keeps the academic year, a section name and a
         * single document path, and it has no teacher name.
         */
        private String id,subName,book,acdYear,chapIndex,chapter,className,secName,remark,date,docPath;

        public void setId(String id) {
                this.id = id;
        }
        public String getId() {
                return id;
        }
        public void setDate(String date) {
                this.date = date;
        }
        public String getDate() {
                return date;
        }
        public void setDocPath(String docPath) {
                this.docPath = docPath;
        }
        public String getDocPath() {
                return docPath;
        }
        public void setChapIndex(String chapIndex) {
                this.chapIndex = chapIndex;
        }
        public String getChapIndex() {
                return chapIndex;
        }
        public void setSecName(String secName) {
                this.secName = secName;
        }
        public String getSecName() {
                return secName;
        }
        public void setClassName(String className) {
                this.className = className;
        }
        public String getClassName() {
                return className;
        }
        public void setChapter(String chapter) {
                this.chapter = chapter;
        }
        public String getChapter() {
                return chapter;
        }
        public void setBook(String book) {
                this.book = book;
        }
        public String getBook() {
                return book;
        }
        public void setSubName(String subName) {
                this.subName = subName;
        }
        public String getSubName() {
                return subName;
        }
        public void setAcdYear(String acdYear) {
                this.acdYear = acdYear;
        }
        public String getAcdYear() {
                return acdYear;
        }
        public void setRemark(String remark) {
                this.remark = remark;
        }
        public String getRemark() {
                return remark;
        }
}
