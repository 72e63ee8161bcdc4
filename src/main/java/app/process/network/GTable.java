package app.process.network;

/**
 * A table of a measurement's samples in the SDK's record format: the number of rows (the samples plus the rows
 * before and after them), then each column with its name, unit, value type and its values (Base64).
 */
public final class GTable {
    public final String name;
    public final int rows;
    public final int preRows;
    public final int postRows;
    public final StringBuilder columns = new StringBuilder();
    public int columnCount;

    public GTable(String name, int sampleCount, int preRows, int postRows) {
        this.name = name;
        this.rows = sampleCount + preRows + postRows;
        this.preRows = preRows;
        this.postRows = postRows;
    }

    public GTable addColumn(String columnName, String unit, String type, String values) {
        columns.append("col{").append("n{").append(columnName).append("}u{").append(unit).append("}t{")
                .append(type).append("}d{").append(values).append("}}");
        columnCount++;
        return this;
    }

    public void appendTo(StringBuilder out) {
        out.append(name).append('{').append("rows{").append(rows).append("}pre{").append(preRows)
                .append("}post{").append(postRows).append("}cols{").append(columnCount).append('}')
                .append(columns).append('}');
    }
}
