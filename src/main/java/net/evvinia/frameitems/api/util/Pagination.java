package net.evvinia.frameitems.api.util;

import java.util.List;

import lombok.RequiredArgsConstructor;

/**
 * Splits a list into pages of pageSize. Pages are zero-based; one past the end is empty, and an
 * empty list still has one page.
 */
@RequiredArgsConstructor
public class Pagination<T> {

    private final int pageSize;
    private final List<T> items;

    public int totalPages() {
        return Math.max(1, (items.size() + pageSize - 1) / pageSize);
    }

    public List<T> getPage(int page) {
        int from = page * pageSize;
        if (page < 0 || from >= items.size()) return List.of();
        return items.subList(from, Math.min(from + pageSize, items.size()));
    }
}
