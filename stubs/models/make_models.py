# Stand-in models, not the real ones: writes src/main/assets/kp_detector.pt and generator.pt as
# small TorchScript modules with the inputs and outputs SytaToProcessor uses, no trained weights.
#   kp_detector: image 1x3x256x256 -> (keypoints 1x10x2, jacobians 1x10x2x2)
#   generator: (source image, driving (kp, jac), source (kp, jac), inverse jacobians 1x10x2x2)
#              -> (theta 1x2x3, driving kp, source kp, image 1x3x256x256)
# Run with Debian's python3-torch: /usr/bin/python3 stubs/models/make_models.py
import math
import os
from typing import Tuple

import torch
import torch.nn.functional as F
from torch import Tensor


class KpDetector(torch.nn.Module):
    """Ten points on a ring, shifted by the brightness centroid; jacobians scaled identities."""

    def __init__(self):
        super().__init__()
        angles = torch.tensor([2 * math.pi * i / 10 for i in range(10)])
        self.register_buffer("ring", torch.stack([angles.cos(), angles.sin()], 1) * 0.5)
        self.register_buffer("coords", torch.arange(256, dtype=torch.float32) * (2.0 / 255) - 1)

    def forward(self, image: Tensor) -> Tuple[Tensor, Tensor]:
        gray = image.mean(1)[0] + 1e-3
        total = gray.sum()
        cx = (gray.sum(0) * self.coords).sum() * total.reciprocal()
        cy = (gray.sum(1) * self.coords).sum() * total.reciprocal()
        kp = (self.ring + torch.stack([cx, cy]) * 0.2).unsqueeze(0)
        scale = 0.9 + 0.2 * image.mean()
        jac = (torch.eye(2) * scale).expand(1, 10, 2, 2).contiguous()
        return kp, jac


class Generator(torch.nn.Module):
    """Moves the source image by the mean keypoint motion, shaped by the mean inverse jacobian."""

    def forward(self, source: Tensor, kp_driving: Tuple[Tensor, Tensor],
                kp_source: Tuple[Tensor, Tensor], inverse_jacobians: Tensor
                ) -> Tuple[Tensor, Tensor, Tensor, Tensor]:
        shift = (kp_driving[0] - kp_source[0]).mean(1)
        linear = inverse_jacobians.mean(1)
        theta = torch.cat([linear, -shift.unsqueeze(2)], 2)
        grid = F.affine_grid(theta, [1, 3, 256, 256], align_corners=False)
        image = F.grid_sample(source, grid, padding_mode="border", align_corners=False)
        return theta, kp_driving[0], kp_source[0], image


def main():
    assets = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..",
                          "src", "main", "assets")
    torch.jit.save(torch.jit.script(KpDetector().eval()), os.path.join(assets, "kp_detector.pt"))
    torch.jit.save(torch.jit.script(Generator().eval()), os.path.join(assets, "generator.pt"))


if __name__ == "__main__":
    main()
