package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines under the rows of a vertical list: span thick, in the given colour, inset by the
 * left and right paddings, optionally none under the last row. Sizes and colour are resource ids.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int span;
    private final int leftPadding;
    private final int rightPadding;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private LinearItemDecoration(Builder builder) {
        span = builder.span;
        leftPadding = builder.leftPadding;
        rightPadding = builder.rightPadding;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
    }

    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (showLastLine || position < count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? span : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(left, top, right, top + span, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int span;
        private int leftPadding;
        private int rightPadding;
        private boolean showLastLine = true;
        private int color = 0xFFE1E1E1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSpan(int dimenRes) {
            span = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setLeftPadding(int dimenRes) {
            leftPadding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setRightPadding(int dimenRes) {
            rightPadding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = context.getResources().getColor(colorRes);
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
