package unnamed;

import java.util.AbstractList;

/**
 * A list which delegates to an underlying {@link ColumnList} object and
 * applies a transformation on it in order to return a {@link ColumnType}.
 */
public final class ColumnTypeList extends AbstractList {
  public final ColumnList source;
  public final TypeMapper typeMapper;

  public ColumnTypeList(ColumnList source, TypeMapper typeMapper) {
    this.source = source;
    this.typeMapper = typeMapper;
  }

  @Override
  public Object get(int index) {
    int intValue = ((ColumnSource) source).getInt(index);
    ColumnType type = ColumnType.forNumber(intValue);
    return type == null ? ColumnType.UNKNOWN : type;
  }

  @Override
  public int size() {
    return source.size();
  }
}
