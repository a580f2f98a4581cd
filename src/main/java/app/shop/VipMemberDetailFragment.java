package app.shop;

/**
 * The detail page of a VIP membership, opened with its VipMemberData under
 * "memberzone.cosumerecord.vipmember.data". The model carries no fields to show, so the page is
 * empty.
 */
public final class VipMemberDetailFragment extends SimpleContentFragment {
}
